package app.listeners;

import android.graphics.RectF;
import android.view.View;

import app.util2.CommonFunKt;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.solranor.humuus.sign.BaseSignInputTextFragment;
import com.solranor.imgs.R;

import java.util.ArrayList;

/**
 * Dispatches on kind in the same way as the click listeners. The constructors set 0, 1 and 2, and
 * 2 runs in the default branch.
 */
public final class PlayerDeferredRunnable implements Runnable {
        public final int kind;
        public final Object target;

        @Override
        public final void run() {
            switch (kind) {
                case 0:
                    StyledPlayerControlView playerView = (StyledPlayerControlView) target;
                    playerView.n();
                    break;
                case 1:
                    ToolbarOverflowHelper overflowHelper = (ToolbarOverflowHelper) target;
                    if (null == overflowHelper.primaryRow || null == overflowHelper.overflowRow) {
                        return;
                    }

                    // Width available inside the container's padding.
                    int totalWidth = overflowHelper.container.getWidth() - overflowHelper.container.getPaddingLeft() - overflowHelper.container.getPaddingRight();
                    // Width the primary row needs: the measured extra plus every child's width
                    // from the last layout.
                    int desiredWidth = ToolbarOverflowHelper.measureExtra(overflowHelper.extraWidth);
                    for (int i = 0; i < overflowHelper.primaryRow.getChildCount(); ++i) {
                        desiredWidth += overflowHelper.primaryRow.getChildAt(i).getWidth();
                    }

                    if (desiredWidth > totalWidth) {
                        // Move views from the start of the primary row into the overflow row until the rest fits.
                        ArrayList<View> iterList = new ArrayList<>();
                        int measuredWidth = 0;

                        // The last child of the primary row is never moved. Children are taken
                        // from the start until what remains fits.
                        for (int i = 0, end = overflowHelper.primaryRow.getChildCount() - 1; i < end; i++) {
                            View child = overflowHelper.primaryRow.getChildAt(i);
                            measuredWidth += child.getWidth();
                            iterList.add(child);
                            if ((desiredWidth - measuredWidth) <= totalWidth) {
                                break;
                            }
                        }

                        if (!iterList.isEmpty()) {
                            overflowHelper.primaryRow.removeViews(0, iterList.size());

                            for (View v : iterList) {
                                // Inserted ahead of the overflow row's final two children, which
                                // stay at the end. Moved views keep their order.
                                overflowHelper.overflowRow.addView(v, overflowHelper.overflowRow.getChildCount() - 2);
                            }
                        }

                    } else {
                        // Move views back from the overflow row while they still fit in the primary row.
                        ArrayList<View> iterList = new ArrayList<>();
                        int overflowRowCount = overflowHelper.overflowRow.getChildCount();
                        int measuredWidth = 0;

                        // Starts at the child just before the final two and walks backward. It
                        // stops at the first child that would no longer fit.
                        for (int i = overflowRowCount - 2 - 1; i >= 0; --i) {
                            View child = overflowHelper.overflowRow.getChildAt(i);
                            measuredWidth += child.getWidth();

                            if ((desiredWidth + measuredWidth) <= totalWidth) {
                                iterList.add(child);
                            } else {
                                break;
                            }
                        }

                        if (!iterList.isEmpty()) {
                            // The collected views form one block that ends at index count - 3.
                            // With 6 children and 2 collected, indices 2 and 3 are removed.
                            overflowHelper.overflowRow.removeViews(overflowRowCount - 2 - 1 - iterList.size() + 1, iterList.size());

                            for (View v : iterList) {
                                // iterList is in reverse order, so adding each view at index 0
                                // restores the original order at the front.
                                overflowHelper.primaryRow.addView(v, 0);
                            }
                        }
                    }
                    break;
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

        public PlayerDeferredRunnable(StyledPlayerControlView playerView) {
            this.kind = 0;
            this.target = playerView;
        }

        public PlayerDeferredRunnable(BaseSignInputTextFragment signInputTextFragment) {
            this.kind = 2;
            this.target = signInputTextFragment;
        }

        public PlayerDeferredRunnable(ToolbarOverflowHelper overflowHelper) {
            this.kind = 1;
            this.target = overflowHelper;
        }
    }
