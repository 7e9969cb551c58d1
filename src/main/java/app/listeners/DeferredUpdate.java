package app.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.humuus.credential.CredentialDetailFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import app.util2.CommonFunKt;

/**
 * Work posted to run later. `type`, set by the constructor, picks which class `target` is cast to.
 */
public final class DeferredUpdate implements Runnable {
  public final int type;
  public final Object target;

  @Override
  public final void run() {
    switch (type) {
      case 1: {
        final Fragment f = (CredentialDetailFragment) target;
        int defaultIndex = CredentialDetailFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(f, "this$0");
        final Activity activity = f.getActivity();
        final Window window = activity == null ? null : activity.getWindow();
        // The fragment may be detached, or its window gone, by the time this runs. The status-bar
        // change is then skipped.
        if (window != null) {
          final View decorView = window.getDecorView();
          if (decorView != null) {
            CommonFunKt.setLightStatusBar(decorView, true);
          }
        }
        return;
      }
    }
  }

  public DeferredUpdate(CredentialDetailFragment target) {
    type = 1;
    this.target = target;
  }
}
