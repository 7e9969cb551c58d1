package app.listeners;

import android.graphics.RectF;
import android.view.View;

import app.util2.CommonFunKt;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.solranor.humuus.sign.BaseSignInputTextFragment;
import com.solranor.imgs.R;

import java.util.ArrayList;

/**
 * Dispatches on kind in the same way as the click listeners. The constructor sets 2, which runs in
 * the default branch; kinds 0 and 1 (ExoPlayer's control view) moved to PlayerControlLayoutTasks.
 */
public final class PlayerDeferredRunnable implements Runnable {
        public final int kind;
        public final Object target;

        @Override
        public final void run() {
            switch (kind) {
                default:
                    BaseSignInputTextFragment signInputTextFragment = (BaseSignInputTextFragment) target;
                    RectF rectF = CommonFunKt.getRectInParent(signInputTextFragment.getSubmitButton(), signInputTextFragment.getScrollView());
                    int dimensionPixelSize = CommonFunKt.getDimensionPixelSize2(signInputTextFragment.requireContext(), R.dimen.humuus_general_gap);

                    int bottom = (int) rectF.bottom;
                    // Scrolls so that the button's bottom plus the gap meets the scroll view's
                    // bottom. For example, bottom 1200, height 800 and gap 16 give 416.
                    int scrollY = bottom - signInputTextFragment.getScrollView().getHeight() + dimensionPixelSize;
                    signInputTextFragment.getScrollView().scrollTo(0, scrollY);
                    break;
            }
        }

        public PlayerDeferredRunnable(BaseSignInputTextFragment signInputTextFragment) {
            this.kind = 2;
            this.target = signInputTextFragment;
        }
    }
