/*
 * Holds one piece of UI work for later execution as a Runnable, choosing by type which class
 * target is cast to. The work either switches the hosting window to a light status bar, hides a
 * keyboard panel, or starts fading out a post's page indicator. Each case reads its target only
 * when run() executes, not when the task is built.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;

import com.solranor.humuus.credential.CredentialDetailFragment;

import kotlin.jvm.internal.Intrinsics;
import app.keyboard.ImeKeyboardPanel;
import app.post.HideAnimationListener;
import app.post.PostViewHolder2;
import app.util2.CommonFunKt;

/**
 * Work posted to run later. `type`, set by the constructor, picks which class `target` is cast to.
 * Type 0, on an OverlayHost, is in PlayerLayoutTasks.
 */
public final class DeferredTask implements Runnable {
  /**
   * 1, 2 or 3. Type 3 has no case of its own and uses the default branch.
   */
  public final int type;
  public final Object target;

  @Override
  public final void run() {
    switch (type) {
      case 1: {
        final CredentialDetailFragment f = (CredentialDetailFragment) target;
        int defaultIndex = CredentialDetailFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(f, "this$0");
        // The fragment may have lost its activity by the time this runs. In that case, or with no
        // window or decor view, nothing changes.
        final Activity activity = f.getActivity();
        final Window window = activity == null ? null : activity.getWindow();
        if (window != null) {
          final View decorView = window.getDecorView();
          if (decorView != null) {
            CommonFunKt.setLightStatusBar(decorView, true);
          }
        }
        return;
      }
      case 2: {
        final ImeKeyboardPanel panel = (ImeKeyboardPanel) target;
        Intrinsics.checkNotNullParameter(panel, "this$0");
        panel.setVisible(false);
        return;
      }
      default: {
        final PostViewHolder2 _this = (PostViewHolder2) target;
        // Only the PostViewHolder2 constructor (type 3) reaches this branch.
        int viewTypeVideo = PostViewHolder2.VIEW_TYPE_VIDEO;
        Intrinsics.checkNotNullParameter(_this, "this$0");

        // Fades the page indicator to fully transparent over shortAnimTime, with HideAnimationListener
        // attached. The animator is kept in viewAnimator.
        ViewPropertyAnimator it = _this.binding.pagerIndicator.animate().alpha(0.0F).setDuration(_this.shortAnimTime).setListener(new HideAnimationListener(_this));
        // The animator is stored on the holder, replacing any reference it held before.
        _this.viewAnimator = it;
        return;
      }
    }
  }

  public DeferredTask(ImeKeyboardPanel target) {
    type = 2;
    this.target = target;
  }

  public DeferredTask(CredentialDetailFragment target) {
    type = 1;
    this.target = target;
  }

  public DeferredTask(PostViewHolder2 target) {
    type = 3;
    this.target = target;
  }
}
