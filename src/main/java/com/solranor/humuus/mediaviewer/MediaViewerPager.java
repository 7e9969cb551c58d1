/*
 * Extends ViewPager with tap detection and drag-down-to-dismiss. dispatchTouchEvent turns a single
 * tap into a click that runs 500 ms later, so a second tap within that time cancels it.
 * onInterceptTouchEvent decides once per gesture, at the first single-finger move past touch slop,
 * whether this is a downward drag. If it is, onTouchEvent shrinks and moves the current page view
 * and fades the background, then on release either closes the controller or restores the page. The
 * drag needs the scroll-down listener to be a MediaViewerController, because it is cast to one;
 * horizontal gestures fall through to normal paging.
 */
package com.solranor.humuus.mediaviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.touch.DelayedClickRunnable;
import app.util2.CommonFunKt;

import com.solranor.humuus.App;

/**
 * A view pager that can be dragged down to dismiss the media viewer.
 */

public class MediaViewerPager extends ViewPager {

  public ScrollDownListener scrollDownListener;
  public boolean isDraggingDown = false;
  /**
   * True from ACTION_DOWN until the first move past slop, so the drag decision is made only once
   * per gesture.
   */
  public boolean isGestureTracking = false;
  /**
   * Set on ACTION_DOWN in onInterceptTouchEvent; dispatchTouchEvent reads them on moves to cancel
   * a tap.
   */
  public float downX, downY;
  public int touchSlop;
  public long lastTapTime;
  public boolean isTapCandidate = false;
  public final Runnable delayedClick = new DelayedClickRunnable(this);

  public MediaViewerPager(@NonNull Context context) {
    super(context, null);
    ViewConfiguration vc = ViewConfiguration.get(context);
    touchSlop = vc.getScaledTouchSlop();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if(ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      if(isClickable()) {
        // A new touch cancels any click still pending from the previous tap.
        removeCallbacks(delayedClick);
        isTapCandidate = true;

        //A second tap within 500 ms is not a click
        long time = System.currentTimeMillis();
        // Example: a tap at t=1000 posts a click; a second down at 1300 removes it and, since 300
        // < 500, is not a tap. lastTapTime stays 1000, so a third tap at 1600 counts again.
        if (time - lastTapTime < 500) {
          isTapCandidate = false;
        } else {
          lastTapTime = time;
        }
      }
    }

    if(ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
      // A second finger means a pinch, not a tap.
      isTapCandidate = false;
    }

    if(ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
      float upX = ev.getX(0);
      float upY = ev.getY(0);

      float deltaX = upX - downX;
      float deltaY = upY - downY;

      if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
        isTapCandidate = false;
      }
    }

    //Post the click after a delay so that a following tap can cancel it
    if(ev.getActionMasked() == MotionEvent.ACTION_UP) {
      if(isClickable() && isTapCandidate) {
        postDelayed(delayedClick, 500);
      }
    }
    // Events always reach ViewPager and the child views, so tap tracking never blocks paging or
    // zoom.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        downX = ev.getX(0);
        downY = ev.getY(0);
        isDraggingDown = false;
        isGestureTracking = true;
        break;
        }

      case MotionEvent.ACTION_MOVE: {
        // Moves with more than one finger never start a drag, which leaves pinch gestures to the
        // page.
        if (ev.getPointerCount() <= 1) {
          float upX = ev.getX(0);
          float upY = ev.getY(0);

          float deltaX = upX - downX;
          float deltaY = upY - downY;

          // Ignore moves within the touch slop
          if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
            break;
          }

          if(isGestureTracking) {
            // A drag starts when the move is downward and more vertical than horizontal. Example:
            // dx 10 and dy 40 start one; dx 40 and dy 10 are left to paging.
            if (scrollDownListener != null && !isDraggingDown && deltaY > 0 && Math.abs(deltaX) < Math.abs(deltaY)) {
              isDraggingDown = true;
            }

            isGestureTracking = false;
          }
        }
        break;
      }
    }
    // Once dragging, the pager takes all further events from its children until the next
    // ACTION_DOWN resets the flag.
    return isDraggingDown || super.onInterceptTouchEvent(ev);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_MOVE: {
        if (isDraggingDown && scrollDownListener != null && ev.getPointerCount() <= 1) {

          float upX = ev.getX(0);
          float upY = ev.getY(0);

          float deltaX = upX - downX;
          float deltaY = upY - downY;

          if (isDraggingDown && scrollDownListener != null) {
            MediaViewerController mvc = (MediaViewerController) scrollDownListener;

            // Locks rotation so the drag isn't interrupted by a configuration change.
            mvc.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            // Get the current page's view
            ViewGroup container = (ViewGroup) mvc.adapter.pageContainer;
            View view = container != null && container.getChildCount() > 0 ? container.getChildAt(0) : null;
            if(view != null) {
              float scale = 1;

              if (deltaY > 0) {
                // Shrinks by 1/1000 per pixel dragged down, clamped at half size. Example: dy 300
                // gives 0.7, and any dy of 500 or more gives 0.5; upward drags keep full size.
                scale = 1 - (deltaY / 1000);

                if (scale < 0.5f) scale = 0.5f;
              }

              int width = (int) (mvc.pager.getWidth() * scale);
              int height = (int) (mvc.pager.getHeight() * scale);

              if(!mvc.enableDownSwipe && view instanceof LargeVideoView) {
                LargeVideoView vv = (LargeVideoView) view;
                vv.setControlsVisible(true);
              }

              view.getLayoutParams().width = width;
              view.getLayoutParams().height = height;
              view.requestLayout();

              // Keeps the shrunken view centred and offset by the finger. Example: pager width
              // 1080 at scale 0.7 gives width 756, so x = dx + 162.
              view.setX(deltaX + (mvc.pager.getWidth() - width) / 2);
              view.setY(deltaY + (mvc.pager.getHeight() - height) / 2);

              if (deltaY > 0 && mvc.isPortrait()) {
                // Alpha follows the scale. Example: scale 0.75 gives 192, hex "c0", colour
                // "#c0000000", which is black at alpha 192; in landscape or on an upward drag the
                // background stays opaque black.
                int val = (int) (scale * 256);
                String hex = Integer.toHexString(val);
                hex = hex.length() == 1 ? "" + hex : hex;
                String color = "#" + hex + "000000";
                mvc.pager.setBackgroundColor(Color.parseColor(color));
              } else {
                mvc.pager.setBackgroundColor(Color.BLACK);
              }

              // Set the dismissing variable
              mvc.isDismissing = deltaY > CommonFunKt.dpToPx(App.getInstance(), 50);
            }
          }
        }

        break;
      }

      case MotionEvent.ACTION_UP: {
        if (isDraggingDown && scrollDownListener != null) {

          MediaViewerController mvc = (MediaViewerController) scrollDownListener;

          if (mvc.isDismissing) {
            mvc.close();
          } else {
            // Get the views
            ViewGroup container = (ViewGroup) mvc.adapter.pageContainer;
            View view = container != null && container.getChildCount() > 0 ? container.getChildAt(0) : null;
            if(view != null) {
              if(!mvc.enableDownSwipe && view instanceof LargeVideoView) {
                LargeVideoView vv = (LargeVideoView) view;
                vv.setControlsVisible(false);
              }

              // Without dismissal, the page goes back to full size at the origin, rotation is
              // unlocked and the background is black again.
              view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
              view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
              view.setX(0);
              view.setY(0);
              view.requestLayout();

              mvc.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
              mvc.pager.setBackgroundColor(Color.BLACK);
            }

          }
        }
        break;
      }

    }

    // Returning true during a drag keeps ViewPager from turning the gesture into a page swipe.
    return isDraggingDown || super.onTouchEvent(ev);
  }

  public void setOnScrollDownListener(ScrollDownListener listener) {
    scrollDownListener = listener;
  }

  /**
   * Marker with no methods; the pager casts the listener to MediaViewerController.
   */
  public interface ScrollDownListener {}
}
