/*
 * Shows a list of images and videos in a full-window ViewPager laid over the activity's decor
 * view, and animates the current page from a thumbnail rect to the full window and back. open()
 * must run first, because it sets the fragment, decor view, pager, indicator and adapter that
 * every other method reads. close() guards on isOpen and isAnimating, then animates the page
 * either to a rect from the PageRectProvider or off-screen to one side, and finishes in cleanUp().
 * cleanUp() removes the views, restores the system UI flags and requests portrait. Page-change
 * callbacks stop and start video playback and show or hide the indicator.
 */
package com.solranor.humuus.mediaviewer;


import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.viewpager.widget.ViewPager;

import app.menu.FragmentMenuListener;
import app.model.ImageBo;
import app.model.ImageSize;
import app.model.MediaBo;
import app.model.VideoBo;
import app.stream.LayoutChangeListener;
import app.stream.OpenAnimationListener;
import app.util2.Logger2;

import com.solranor.imgs.R;

import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher;

/**
 * Deals with viewer opening and closing, but not view pagination.
 */
public class MediaViewerController implements ViewPager.OnPageChangeListener, MediaViewerPager.ScrollDownListener, View.OnLongClickListener, View.OnClickListener {

  /**
   * Controller builder to use when opening media viewer.
   */
  public static final class Builder {

    public List<MediaBo<? extends ImageSize>> items;
    /**
     * Index of the first page shown; animateClose also compares it with the current page to pick
     * which side to slide out to.
     */
    public int startIndex;
    public boolean allowZoom = true;
    public boolean animateFromRect = true;
    public boolean keepUiVisible = false;
    public boolean enableDownSwipe = true;
    /**
     * Controls video autoplay in enterFullscreen and onPageScrolled, and decides which
     * video-stopping branch cleanUp takes.
     */
    public boolean openAnimated = false;

    /*
     * Build the controller with set parameters.
     */
    public MediaViewerController build() {
      // The listener argument is passed as null, and the constructor never reads it.
      return new MediaViewerController(this, null);
    }

  }

  /**
   * Handles clicks and long clicks on the current item.
   */
  public interface ItemActionListener {

  }

  /**
   * The implementation provides the global rect for the close animation.
   */
  public interface PageRectProvider {

    /**
     * This method is called to determine the rect the close animation ends in.
     *
     * @param index which page of the viewpager is currently displayed
     * @return the rect for the close animation
     */
    Rect getPageRect(int index);
  }

  /**
   * Set at the start of open(); cleanUp, isPortrait and setOrientation read the activity through
   * it.
   */
  public Fragment fragment;
  public ViewGroup decorView;
  public MediaViewerPager pager;
  public ItemActionListener actionListener;
  public PageRectProvider rectProvider;
  public ScrollingPagerIndicator pagerIndicator;
  /**
   * System UI flags captured in open() before immersive mode is applied; cleanUp() writes them
   * back.
   */
  public int savedSystemUiFlags;
  public final List<MediaBo<? extends ImageSize>> items;
  /**
   * Give ObjectAnimator the "width" and "height" setters on the page view during the open and
   * close animations.
   */
  public ViewWrapper openWrapper;
  public ViewWrapper closeWrapper;
  public MediaViewerAdapter adapter;

  public final int startIndex;
  public final boolean allowZoom;
  public final boolean animateFromRect;
  public final boolean keepUiVisible;
  public final boolean openAnimated;
  public final boolean enableDownSwipe;

  /**
   * isOpen is set by open() and cleared by cleanUp(); isAnimating is true only while the close
   * animation runs; isDismissing is written by the pager's drag handling.
   */
  public boolean isOpen = false;
  public boolean isAnimating = false;
  public boolean isFullscreen = false;
  public boolean isDismissing = false;

  /**
   * The video being played in openAnimated mode, tracked so it can be stopped before another
   * starts or when the viewer closes.
   */
  public LargeVideoView currentVideo;
  /**
   * Starts at startIndex so that the first settle on the start page in onPageScrolled returns
   * early.
   */
  public int lastPage;

  /*
   * Use the builder to create this class.
   */
  public MediaViewerController(Builder builder, OpenAnimationListener listener){
    this.items = builder.items;
    this.startIndex = builder.startIndex;
    this.allowZoom = builder.allowZoom;
    this.animateFromRect = builder.animateFromRect;
    this.keepUiVisible = builder.keepUiVisible;
    this.openAnimated = builder.openAnimated;
    this.enableDownSwipe = builder.enableDownSwipe;
    this.lastPage = this.startIndex;
  }

  /**
   * Take the original thumb rect and adjust views by the thumb dimensions.
   *
   * @param x original x
   * @param y original y
   * @param w original w
   * @param h original h
   * @return new rect for animation
   */
  public final Rect fitRect(int x, int y, int w, int h) {
    // Widens or heightens the given rect so it matches the current item's aspect ratio, centred on
    // the original. Example: image 1000x500 and rect 200x200 give ratios 2.0 and 1.0, so newW =
    // 200*1000/500 = 400 and x moves left by (400-200)/2 = 100.
    ImageSize image = items.get(pager.getCurrentItem()).getInfo();

    int iWidth = image instanceof ImageBo ? ((ImageBo) image).getWidth() : ((VideoBo) image).getWidth();
    int iHeight = image instanceof ImageBo ? ((ImageBo) image).getHeight() : ((VideoBo) image).getHeight();

    // Returns null for non-positive sizes or an aspect beyond 2.5:1, for example 300x1000 because
    // 1000 > 750; callers then keep their unadjusted rect.
    if(iWidth <= 0 || iHeight <= 0
                || iHeight > iWidth * 2.5f
                || iWidth > iHeight * 2.5f) {
      return null;
    }

    float imageAspectRatio = (float)iWidth / iHeight;
    float windowRatio = (float)w / h;

    if(imageAspectRatio > windowRatio) {
      int newW = h * iWidth / iHeight;
      x = x - (newW - w) / 2 ;
      w = newW;
    } else {
      int newH = w * iHeight / iWidth;
      y = y - (newH - h) / 2;
      h = newH;
    }

    return new Rect(x, y, x + w, y + h);
  }


  /**
   * Close the media viewer.
   */
  public void close() {
    // Check if controller is not yet open
    if(!isOpen)
      return;

    // Check if animating now
    if(isAnimating)
      return;

    // Detached so that page callbacks don't stop or start video while the page animates away.
    pager.removeOnPageChangeListener(this);

    // A target rect is used only in portrait; otherwise the page flies off to a side.
    if(rectProvider != null && isPortrait()) {
      animateClose(rectProvider.getPageRect(pager.getCurrentItem()));
    } else {
      animateClose(null);
    }
  }

  /*
   * Close the media viewer with animation.
   */
  public final void animateClose(Rect from) {
    int position = pager.getCurrentItem();

    // X just outside the right edge
    int outOfParentBounds = decorView.getWidth() + 300;

    // Set the close dimensions
    int endW = decorView.getWidth() / 4;
    int endH = decorView.getHeight() / 4;
    // Past startIndex, the page exits right; otherwise it exits left. Example: width 1080 gives
    // endW 270, so endX is 1380 for right and -570 for left, while endY centres the quarter-size
    // box vertically.
    int endX = position > startIndex ?
            outOfParentBounds : -300 - endW;
    int endY = decorView.getHeight() / 2 - endH / 2;

    // A provider rect overrides the off-screen target.
    if(from != null) {
      endW = from.width();
      endH = from.height();
      endX = from.left;
      endY = from.top;
    }

    Rect newRect = fitRect(endX, endY, endW, endH);
    if(newRect != null) {
      endX = newRect.left;
      endY = newRect.top;
      endW = newRect.width();
      endH = newRect.height();
    }

    int startColor = Color.BLACK;

    // Starting from the pager's current colour lets a background partly faded by a drag continue
    // smoothly; black is the fallback.
    if(pager.getBackground() instanceof ColorDrawable) {
      startColor = ((ColorDrawable) pager.getBackground()).getColor();
    }

    ObjectAnimator bgAnim = ObjectAnimator.ofInt(pager, "backgroundColor",
            startColor, 0);

    // Without the ARGB evaluator, ofInt would interpolate the packed int and flicker through
    // unrelated colours.
    bgAnim.setEvaluator(ArgbEvaluator.getInstance());

    // Get the views
    ViewGroup container = (ViewGroup) adapter.pageContainer;
    // The first child of the adapter's page container is the current page view; with none, the
    // viewer is torn down at once without animating.
    final View view = container != null && container.getChildCount() > 0 ? container.getChildAt(0) : null;

    if(view == null) {
      cleanUp();
      return;
    }

    closeWrapper = new ViewWrapper(view);
    final AnimatorSet animatorSet = new AnimatorSet();
    // Blocks a second close() until onAnimationEnd clears the flag after cleanUp.
    isAnimating = true;
    animatorSet.playTogether(
            bgAnim,
            ObjectAnimator.ofFloat(view, "x", view.getX(), endX),
            ObjectAnimator.ofFloat(view, "y", view.getY(), endY),
            ObjectAnimator.ofInt(closeWrapper, "width", view.getWidth(), endW),
            ObjectAnimator.ofInt(closeWrapper, "height", view.getHeight(), endH)
    );
    animatorSet.setDuration(200);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        animatorSet.removeListener(this);

        // Notify that the animation has ended and cleanup
        cleanUp();
        isAnimating = false;
      }
    });
    animatorSet.start();

    pager.removeOnPageChangeListener(this);
  }

  /*
   * Close the dialog and finish.
   */
  public final void cleanUp() {
    // Manage screen awake
    Activity activity = fragment.getActivity();
    if(activity != null) {
      Window window = activity.getWindow();

      if(window != null) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }

    // Stop video playback
    if(currentVideo != null) {
      // In openAnimated mode the playing video is tracked in currentVideo; otherwise the current
      // page's video is found through the container and stopped.
      currentVideo.stopPlayback();
      currentVideo = null;
    } else if(!openAnimated && adapter.pageContainer != null) { // Otherwise stop the current page's video
      View view = ((ViewGroup)adapter.pageContainer).getChildAt(0);
      if(view instanceof LargeVideoView) {
        ((LargeVideoView)view).stopPlayback();
      }
    }
    closeWrapper = null;

    // Remove pager
    if(decorView != null && pager != null) {
      decorView.removeView(pager);
    }

    // Remove pager indicator
    if(decorView != null && pagerIndicator != null) {
      decorView.removeView(pagerIndicator);
    }

    // isOpen is cleared only when open() got far enough to set decorView.
    if(decorView != null) {
      isOpen = false;
    }

    if(decorView != null) {
      decorView.setSystemUiVisibility(savedSystemUiFlags);
    }

    // Any RuntimeException from the orientation request is logged, so cleanUp still returns
    // normally.
    try {
      setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (RuntimeException ex) {
      Log.e(Logger2.Companion.getAppLogger().getTag(), ex.getLocalizedMessage(), ex);
    }
  }

  /*
   * Shows the current page in full screen and plays its video.
   */
  public final void enterFullscreen() {
    // Get the parent
    ViewGroup container = (ViewGroup) adapter.pageContainer;

    // With no page view, nothing changes, including the orientation lock.
    if (container == null || container.getChildCount() <= 0) {
      return;
    }

    // Get the current page's view
    View view = container.getChildAt(0);

    // Release the orientation lock
    setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    // Only one video plays at a time: the tracked one is stopped before the current page's video
    // starts.
    if(openAnimated && view instanceof  LargeVideoView) {
      if(currentVideo != null) {
        currentVideo.stopPlayback();
        currentVideo = null;
      }

      currentVideo = (LargeVideoView) view;
      currentVideo.startPlayback();
    }
    isFullscreen = true;
    pager.setBackgroundColor(Color.BLACK);

  }

  /*
   * Check if screen is in portrait mode.
   */
  public final boolean isPortrait() {
    Activity activity = fragment.getActivity();
    if(activity == null) {
      return false;
    }
    // Returns false while detached, which makes close() use the off-screen animation.
    return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

  }

  /*
   * Request the given screen orientation.
   */
  public final void setOrientation(int orientation) {
    Activity activity = fragment.getActivity();
    if(activity == null) {
      return;
    }
    // Becomes a no-op once the fragment has no activity.
    activity.setRequestedOrientation(orientation);
  }

  /*
   * Open the media viewer.
   */
  public void open(@NonNull Fragment fragment, @NonNull Rect thumbRect, @Nullable PageRectProvider provider) {
    // Stored before the activity check, so that isPortrait and setOrientation can run even if open
    // returns early; in that case isOpen stays false and close() does nothing.
    this.fragment = fragment;

    Activity activity = fragment.getActivity();
    if(activity == null) {
      return;
    }

    Window window = activity.getWindow();
    if(window == null) {
      return;
    }

    // Set keep screen on
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Get the root container view
    decorView = (ViewGroup) window.getDecorView();

    // Create the pager
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    // Added last to the decor view, so the pager covers the activity's content; the indicator
    // added after it sits above the pager.
    pager = new MediaViewerPager(decorView.getContext());
    pager.setLayoutParams(layoutParams);
    // The controller is both page-change and scroll-down listener; the pager casts its listener
    // back to this class to drive the drag.
    pager.addOnPageChangeListener(this);
    pager.setOnScrollDownListener(this);

    decorView.addView(pager);

    pagerIndicator = new ScrollingPagerIndicator(decorView.getContext(), null);
    FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    indicatorLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    pagerIndicator.setLayoutParams(indicatorLayoutParams);
    decorView.addView(pagerIndicator);
    pager.addOnLayoutChangeListener(new LayoutChangeListener(this));

    // The smaller side of the thumbnail is handed to the adapter.
    int thumbDimen = Math.min(thumbRect.width(), thumbRect.height());
    adapter = new MediaViewerAdapter(this.fragment, this.items, thumbDimen);
    pager.setAdapter(adapter);
    adapter.allowZoom = allowZoom;
    adapter.animateFromRect = animateFromRect;
    adapter.keepUiVisible = keepUiVisible;
    adapter.openAnimated = this.openAnimated;
    adapter.enableDownSwipe = this.enableDownSwipe;
    adapter.clickListener = this;
    adapter.longClickListener = this;


    pagerIndicator.attachToPager(pager, new ViewPagerAttacher());

    // Lay out the pager over the whole window
    pager.layout(0, 0, decorView.getWidth(), decorView.getHeight());
    pager.setCurrentItem(startIndex);

    // Selecting page 0 on a new pager already at 0 fires no onPageSelected, so the indicator
    // visibility is set here by hand.
    if(startIndex == 0) {
        onPageSelected(0);
    }

    // Request full screen for the decor
    if(decorView != null) {
      // Saved so that cleanUp can undo the immersive flags added below.
      savedSystemUiFlags = decorView.getSystemUiVisibility();

      int newUiOptions = savedSystemUiFlags;

      newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // lay out behind nav bar
      newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // lay out behind status bar
      newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
      // With sticky immersive mode, hidden bars come back only briefly after an edge swipe.
      newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

      decorView.setSystemUiVisibility(newUiOptions);
    }

    int endX = 0;
    int endY = 0;
    int endW = decorView.getWidth();
    int endH = decorView.getHeight();

    int endQuarX = decorView.getWidth() / 2 / 2;
    int endQuarY = decorView.getHeight() / 2 / 2;
    int radW = decorView.getWidth() / 2;
    int radH = decorView.getHeight() / 2;

    int startX = thumbRect.left;
    int startY = thumbRect.top;
    int startW = thumbRect.width();
    int startH = thumbRect.height();

    // The open animation starts from the thumbnail rect, adjusted to the item's aspect, and ends
    // at the full window (0, 0, width, height).
    Rect newRect = fitRect(startX, startY, startW, startH);
    if(newRect != null) {
      startX = newRect.left;
      startY = newRect.top;
      startW = newRect.width();
      startH = newRect.height();
    }

    ViewGroup container = (ViewGroup) adapter.pageContainer;
    // If the adapter has no page view yet, the viewer is marked open without animating; the
    // provider is still saved so close() can use it.
    if(container == null || container.getChildCount() <= 0) {
      // Save provider
      this.rectProvider = provider;

      // Set this status as open
      isOpen = true;

      return;
    }

    View view = container.getChildAt(0);;

    openWrapper = new ViewWrapper(view);
    final ObjectAnimator bgAnim = ObjectAnimator.ofInt(pager, "backgroundColor",
            Color.TRANSPARENT, Color.BLACK);
    bgAnim.setEvaluator(ArgbEvaluator.getInstance());

    AnimatorSet set = new AnimatorSet();
    // Fades the background from transparent to black while the page view moves and grows over 200
    // ms.
    set.playTogether(
            bgAnim,
            ObjectAnimator.ofFloat(view, "x", startX, endX),
            ObjectAnimator.ofFloat(view, "y", startY, endY),
            ObjectAnimator.ofInt(openWrapper, "width", startW, endW),
            ObjectAnimator.ofInt(openWrapper, "height", startH, endH)
    );
    set.setDuration(200);
    set.addListener(new OpenAnimationListener(this, view));
    set.start();

    // Save provider
    this.rectProvider = provider;

    // Set this status as open
    isOpen = true;
  }

  @Override
  public void onClick(View view) {
    // btn_left closes, btn_right opens the item menu for the current page, and any other view
    // closes.
    if(view.getId() == R.id.btn_left) {
      // Close media viewer
      close();
    } else if(view.getId() == R.id.btn_right) {

      int page = pager.getCurrentItem();
      // page + 1 > size is the same as page >= size, so a page outside the list is ignored.
      if(page < 0 || page + 1 > items.size())
        return;

      if(actionListener != null) {
        Context context = view.getContext();
        MediaBo item = items.get(page);
        ((FragmentMenuListener) actionListener).showItemMenu(context, item);
      }
    } else {
      close();
    }
  }

  @Override
  public boolean onLongClick(View view) {

    // Returns false, meaning not consumed, when there is no listener, no list or an out-of-range
    // page; otherwise returns what showItemMenu returns.
    if(actionListener == null) {
      return false;
    }

    int page = pager.getCurrentItem();

    if(items == null) {
      return false;
    }

    if(page < 0 || page + 1 > items.size())
      return false;

    return ((FragmentMenuListener) actionListener).showItemMenu(pager.getContext(), items.get(page));
  }

  @Override
  public void onPageScrolled(int page, float offset, int offsetPixels) {
    // Act only once a page has settled
    if (offset == 0.0F) {
      // An offset of 0 means the page has settled. Example: swiping from page 2 to 3 sends many
      // calls with offset > 0, which are ignored; the call for page 3 at offset 0 runs once and
      // sets lastPage to 3.
      if (page == lastPage) {
        return;
      }

      // Play the settled page's video in full screen mode
      if(openAnimated && isFullscreen) {
        ViewGroup viewGroup = pager;

        // Find the page view tagged with this position
        View currentView = null;
        for(int position = 0; position < viewGroup.getChildCount(); position++) {
          View view = viewGroup.getChildAt(position);
          // Pager children are tagged with their position, and equals compares the tag with the
          // boxed page number.
          if(view.getTag().equals(page)) {
            currentView = view;
            break;
          }
        }

        // If view group, get the child
        if(currentView instanceof ViewGroup) {
          // The page view is a container whose first child holds the media; a child that is not a
          // container gives null, so no video starts.
          currentView = ((ViewGroup) currentView).getChildAt(0);
        } else {
          currentView = null;
        }

        // Stop the previous video
        if(currentVideo != null) {
          currentVideo.stopPlayback();
          currentVideo = null;
        }

        // Play video if view is video
        if (currentView instanceof LargeVideoView) {
          currentVideo = (LargeVideoView) currentView;
          currentVideo.startPlayback();
        }
      } else if(currentVideo != null) {
        currentVideo.stopPlayback();
        currentVideo = null;
      }

      ViewGroup container = (ViewGroup) adapter.pageContainer;
      if (container != null && container.getChildCount() > 0) {
        View currentView = container.getChildAt(0);
        // The image is laid out again, and when openAnimated is false the video is stopped
        // instead.
        if (currentView instanceof LargeImageView) {
          // Re-layout the image
          currentView.requestLayout();


        } else if (currentView instanceof LargeVideoView && !openAnimated) {
          // Stop playback
          ((LargeVideoView)currentView).stopPlayback();

        }
      }
      lastPage = page;
    }
  }

  @Override
  public void onPageSelected(int i) {
    if(pagerIndicator != null) {
      int currentItem = pager.getCurrentItem();
      // The indicator is hidden when there are fewer than two items or the current page is a
      // video; it reads pager.getCurrentItem() and ignores the argument.
      if(items.size() < 2 || items.get(currentItem).getInfo() instanceof VideoBo) {
        pagerIndicator.setVisibility(View.INVISIBLE);
      } else {
        pagerIndicator.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) { }

}
