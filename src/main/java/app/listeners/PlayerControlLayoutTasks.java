package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import java.util.ArrayList;

/**
 * The deferred layout steps of ExoPlayer's own StyledPlayerControlView and its layout manager
 * (OverlayHost, ToolbarOverflowHelper), moved here from PlayerDeferredRunnable (kinds 0 and 1
 * there), DeferredTask (kind 0 there) and DeferredUpdate (kind 0 there). They reach the library's
 * private members under decompiled names, which no API of the library exposes, and nothing in the
 * app creates them, so this file stays out of the build.
 */
public final class PlayerControlLayoutTasks implements Runnable {
        public final int kind;
        public final Object target;

        @Override
        public final void run() {
            switch (kind) {
                case 0:
                    StyledPlayerControlView playerView = (StyledPlayerControlView) target;
                    playerView.n();
                    return;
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
                case 2:
                    // Starts the owner's deferred animator when this runnable runs rather than at
                    // post time.
                    ((OverlayHost) target).deferredAnimator.start();
                    return;
                default:
                    ((OverlayHost) target).updateState(2);
            }
        }

        public PlayerControlLayoutTasks(StyledPlayerControlView playerView) {
            this.kind = 0;
            this.target = playerView;
        }

        public PlayerControlLayoutTasks(ToolbarOverflowHelper overflowHelper) {
            this.kind = 1;
            this.target = overflowHelper;
        }

        /** deferredAnimator: true starts the owner's animator, false updates its state to 2. */
        public PlayerControlLayoutTasks(OverlayHost owner, boolean deferredAnimator) {
            this.kind = deferredAnimator ? 2 : 3;
            this.target = owner;
        }
}
