/*
 * Lays out a fast scroller's track, thumb and popup over its host view in one pass. run refreshes
 * the scrollbar state, then shows or hides the track and thumb from mScrollbarEnabled. When the
 * scrollbar is enabled, it copies the host's layout direction to all three views and places the
 * track and thumb on the end edge inside the padding. It then asks the helper's popup text source,
 * or else the adapter, for the first item's text, and places the popup beside the thumb, clamped
 * inside the padding and margins.
 */
package app.listeners;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import fastscroll.PopupTextSource;
import me.zhanghai.android.fastscroll.FastScroller;
import me.zhanghai.android.fastscroll.RecyclerViewHelper;

/**
 * The scrollbar layout pass of the fastscroll library's own FastScroller, moved here from
 * DeferredUpdate (type 2 there). It reads and writes the library's private views and fields, which
 * no API of the library exposes, and nothing in the app creates it, so this file stays out of the
 * build.
 */
public final class FastScrollerUpdate implements Runnable {
  public final FastScroller target;

  public FastScrollerUpdate(FastScroller target) {
    this.target = target;
  }

  @Override
  public final void run() {
    final FastScroller scroller = (FastScroller) target;
    scroller.updateScrollbarState();
    scroller.mTrackView.setVisibility(scroller.mScrollbarEnabled ? View.VISIBLE : View.INVISIBLE);
    scroller.mThumbView.setVisibility(scroller.mScrollbarEnabled ? View.VISIBLE : View.INVISIBLE);
    if (!scroller.mScrollbarEnabled) {
      // When disabled, no layoutView call runs, so the track and thumb keep their last bounds
      // while hidden.
      scroller.mPopupView.setVisibility(View.INVISIBLE);
    } else {
      final int layoutDirection = scroller.mView.getLayoutDirection();
      scroller.mTrackView.setLayoutDirection(layoutDirection);
      scroller.mThumbView.setLayoutDirection(layoutDirection);
      scroller.mPopupView.setLayoutDirection(layoutDirection);
      final boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
      final int width = scroller.mView.getWidth();
      final int height = scroller.mView.getHeight();
      final Rect padding = scroller.getPadding();
      // The track sits at the left padding in RTL, otherwise flush with the right padding; with
      // width 1080, padding.right 0 and mTrackWidth 24, trackLeft is 1056.
      final int trackLeft = isRtl ? padding.left : width - padding.right - scroller.mTrackWidth;
      scroller.layoutView(scroller.mTrackView, trackLeft, padding.top, trackLeft + scroller.mTrackWidth, height - padding.bottom);
      final int thumbLeft = isRtl ? padding.left : width - padding.right - scroller.mThumbWidth;
      // The thumb's top is the top padding plus mThumbOffset, with no clamping here.
      final int thumbTop = padding.top + scroller.mThumbOffset;
      scroller.layoutView(scroller.mThumbView, thumbLeft, thumbTop, thumbLeft + scroller.mThumbWidth, thumbTop + scroller.mThumbHeight);

      // popup text comes from the helper's source, else from the adapter if it supplies one
      final RecyclerViewHelper helper = (RecyclerViewHelper) scroller.mViewHelper;
      // The cast throws ClassCastException if mViewHelper is any other helper type.
      PopupTextSource textSource = helper.mPopupTextProvider;
      if (textSource == null) {
        final RecyclerView.Adapter adapter = helper.mView.getAdapter();
        if (adapter instanceof PopupTextSource) {
          textSource = (PopupTextSource) adapter;
        }
      }
      final String popupText;
      int position;
      // The assignment to position runs only when a source exists, and NO_POSITION means no text,
      // so the popup is hidden.
      if (textSource != null && (position = helper.getFirstItemAdapterPosition()) != RecyclerView.NO_POSITION) {
        popupText = textSource.getPopupText(position);
      } else {
        popupText = null;
      }
      // TextUtils.isEmpty treats null and "" alike, so both hide the popup.
      final boolean hasPopup = !TextUtils.isEmpty(popupText);
      scroller.mPopupView.setVisibility(hasPopup ? View.VISIBLE : View.INVISIBLE);
      if (hasPopup) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scroller.mPopupView.getLayoutParams();
        // The popup is remeasured only when its shown text differs; otherwise the last measured
        // size is reused.
        if (!Objects.equals(scroller.mPopupView.getText(), popupText)) {
          scroller.mPopupView.setText(popupText);
          // The space already used is the horizontal padding, the thumb width and the popup's side
          // margins. With width 1080, zero padding, thumb 24 and margins 16 and 16, a WRAP_CONTENT
          // popup gets at most 1024.
          final int widthSpec = ViewGroup.getChildMeasureSpec(
              View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
              padding.left + padding.right + scroller.mThumbWidth + lp.leftMargin + lp.rightMargin,
              lp.width);
          final int heightSpec = ViewGroup.getChildMeasureSpec(
              View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
              padding.top + padding.bottom + lp.topMargin + lp.bottomMargin,
              lp.height);
          scroller.mPopupView.measure(widthSpec, heightSpec);
        }
        final int popupWidth = scroller.mPopupView.getMeasuredWidth();
        final int popupHeight = scroller.mPopupView.getMeasuredHeight();
        final int popupLeft;
        if (isRtl) {
          // The popup goes on the inner side of the thumb. In LTR with width 1080, thumb 24,
          // rightMargin 16 and popupWidth 200, popupLeft is 840.
          popupLeft = padding.left + scroller.mThumbWidth + lp.leftMargin;
        } else {
          popupLeft = width - padding.right - scroller.mThumbWidth - lp.rightMargin - popupWidth;
        }
        // the horizontal gravity picks the popup's anchor point, the vertical one the thumb's
        final int gravity = lp.gravity;
        int popupAnchorY = 0;
        // RIGHT anchors the popup at its bottom and CENTER_HORIZONTAL at its middle; any other
        // value anchors it at its top (0).
        final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontalGravity != Gravity.CENTER_HORIZONTAL) {
          if (horizontalGravity == Gravity.RIGHT) {
            popupAnchorY = popupHeight;
          }
        } else {
          popupAnchorY = popupHeight / 2;
        }
        final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        final int thumbAnchorY;
        // BOTTOM anchors at the thumb's bottom inside its padding, CENTER_VERTICAL at the middle
        // of its padded area, and anything else at its top padding. For thumbHeight 100 with 10
        // padding each side, the centre is 10 + 80 / 2 = 50.
        if (verticalGravity != Gravity.CENTER_VERTICAL) {
          thumbAnchorY = verticalGravity != Gravity.BOTTOM
              ? scroller.mThumbView.getPaddingTop()
              : scroller.mThumbHeight - scroller.mThumbView.getPaddingBottom();
        } else {
          final int paddingTop = scroller.mThumbView.getPaddingTop();
          thumbAnchorY = paddingTop + (scroller.mThumbHeight - paddingTop - scroller.mThumbView.getPaddingBottom()) / 2;
        }
        // The popup's anchor is lined up with the thumb's anchor, then clamped so the popup stays
        // between the top padding plus margin and the bottom padding minus margin.
        final int popupTop = MathUtils.clamp(thumbTop + thumbAnchorY - popupAnchorY, padding.top + lp.topMargin,
            height - padding.bottom - lp.bottomMargin - popupHeight);
        scroller.layoutView(scroller.mPopupView, popupLeft, popupTop, popupLeft + popupWidth, popupTop + popupHeight);
      }
    }
  }
}
