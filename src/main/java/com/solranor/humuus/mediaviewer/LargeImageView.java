/*
 * Shows one image in a zoomable viewer: a Glide-loaded preview in an ImageView sits over a tiled
 * SubsamplingScaleImageView, while an AsyncTask downloads the full image to a file and hands it to
 * the tiled view with its EXIF rotation. When the tiled view reports ready, the preview is hidden
 * and adjustImageScale fits both views, handling images more than 2.5 times longer on one side
 * differently; each layout change re-runs that fit. A progress indicator is posted with a
 * one-second delay and hidden on ready, error or reset. setImage assigns the fragment and media
 * before starting the task, because the task reads both on its worker thread.
 */
package com.solranor.humuus.mediaviewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.solranor.humuus.App;
import com.solranor.imgs.R;

import app.imageloader.GlideImageLoader;
import app.model.ImageBo;
import app.model.MediaBo;
import app.util2.CommonFunKt;
import app.util2.FileFunKt;

import java.io.File;
import java.lang.ref.WeakReference;

public class LargeImageView extends FrameLayout implements View.OnLayoutChangeListener {

   public static final int DEFAULT_FLAG = 0;

   public final ImageView previewView;
   public final InterceptorSubSamplingScaleImageView imageView;

   /** Holds the loading indicator view in a; a() hides it. */
   public static final class ProgressHolder {
      public Object a;

      public void a() {
         if (a != null) {
            ((View) a).setVisibility(View.GONE);
         }
      }
   }

   public final ProgressHolder progressHolder;
   /**
    * Media being shown: set by setImage, read by the background task, nulled by reset.
    */
   public MediaBo<ImageBo> imageHolder;
   public Fragment fragment;

   public LargeImageView(Context context) {
      super(context, null, 0);

      // -1 is MATCH_PARENT, so the tiled view and the preview both fill this layout.
      LayoutParams params = new LayoutParams(-1, -1);
      imageView = new InterceptorSubSamplingScaleImageView(context);
      imageView.setLayoutParams(params);
      imageView.setDoubleTapZoomStyle(2);
      imageView.setQuickScaleEnabled(false);
      imageView.setDoubleTapZoomDuration(300);
      imageView.setMinimumScaleType(3);
      // Overridden in onPostExecute by an explicit angle read from the downloaded file's EXIF tag.
      imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);

      previewView = new ImageView(context);
      LayoutParams layoutParams2 = new LayoutParams(-1, -1);
      previewView.setLayoutParams(layoutParams2);
      previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);

      progressHolder = new ProgressHolder();
      addView(imageView);
      // Added after the tiled view so the preview is drawn over it until onReady hides it; the
      // indicator, added last, sits above both.
      addView(previewView);
      // Inflated without attaching so it can be added explicitly as the last child.
      View progressIndicator = LayoutInflater.from(getContext()).inflate(R.layout.humuus_process_indicator, this, false);
      progressHolder.a = progressIndicator;
      addView(progressIndicator);
   }

   /**
    * Shows image: its small version at previewSize in the preview at once, then the whole image
    * tiled once it has been downloaded. reset() undoes this.
    */
   public void setImage(Fragment fragment, MediaBo<ImageBo> image, int previewSize) {
      this.fragment = fragment;
      imageHolder = image;
      GlideImageLoader loader = new GlideImageLoader(fragment);
      loader.setMedia(image);
      loader.setSize(previewSize);
      loader.into(previewView);
      // Keeps the fit current while this view is laid out again, until reset removes the listener.
      addOnLayoutChangeListener(this);
      loadTask = new ImageLoadTask(this);
      loadTask.execute();
   }

   /**
    * Returns the view to an empty, reusable state: cancels the download, makes both children
    * visible again, frees the tiles, cancels the pending indicator and replaces the preview with
    * plain black.
    */
   public void reset() {
      if (loadTask != null) {
         loadTask.cancel(true);
         loadTask = null;
      }
      if (imageView.getVisibility() != View.VISIBLE) {
         imageView.setVisibility(View.VISIBLE);
      }
      if (previewView.getVisibility() != View.VISIBLE) {
         previewView.setVisibility(View.VISIBLE);
      }
      // Frees decoded tiles so the next setImage starts from an empty tiled view.
      imageView.recycle();
      previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      removeCallbacks(showProgressRunnable);
      progressHolder.a();
      RequestManager requestManager;
      // Clears through the fragment used for loading when one was set, otherwise through the
      // context.
      if (fragment != null) {
         requestManager = Glide.with(fragment);
      } else {
         requestManager = Glide.with(getContext());
      }
      requestManager.clear(previewView);
      previewView.setImageDrawable(new ColorDrawable(Color.BLACK));

      removeOnLayoutChangeListener(this);
      imageHolder = null;
   }

   /**
    * Scale at which the tiled view was last fitted; dispatchTouchEvent treats a scale within 0.01
    * of it as not zoomed.
    */
   public float fitScale = 0;

   /**
    * Fits the preview and the tiled view. For example, a 3000x1000 source in a 1080x1920 view
    * gives minScale = min(0.36, 1.92) = 0.36 and maxScale = 1.92; its ratio of 3 exceeds 2.5, so
    * it opens at 1.92, filling the height, and fitScale becomes 1.92.
    */
   public final void adjustImageScale() {
      if (previewView.getVisibility() == View.VISIBLE) {

         Drawable drawable = previewView.getDrawable();

         if (drawable != null) {
            int viewWidth = previewView.getWidth();
            int viewHeight = previewView.getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // very long images fill the view along their short side
            if (drawableWidth > drawableHeight) {
               // A 3000x1000 preview gives 3.0, so it is scaled by viewHeight / 1000; the matrix
               // has no translation, so the image starts at the left edge.
               float ratio = drawableWidth / (float) drawableHeight;
               if (ratio > 2.5f) {
                  float scale = (float) viewHeight / (float) drawableHeight;
                  if (imageMatrix == null) {
                     imageMatrix = new Matrix();
                  }
                  imageMatrix.reset();
                  imageMatrix.setScale(scale, scale);
                  previewView.setScaleType(ImageView.ScaleType.MATRIX);
                  previewView.setImageMatrix(imageMatrix);
               }
            } else {
               float ratio = drawableHeight / (float) drawableWidth;
               if (ratio > 2.5f) {
                  float scale = (float) viewWidth / (float) drawableWidth;
                  if (imageMatrix == null) {
                     imageMatrix = new Matrix();
                  }
                  imageMatrix.reset();
                  imageMatrix.setScale(scale, scale);

                  previewView.setScaleType(ImageView.ScaleType.MATRIX);
                  previewView.setImageMatrix(imageMatrix);
               }
            }
         }
      }

      if (imageView.getVisibility() == View.VISIBLE) {
         InterceptorSubSamplingScaleImageView imageView = this.imageView;
         if (imageView != null && imageView.getVisibility() == View.VISIBLE) {

            int width = imageView.getSWidth();
            int height = imageView.getSHeight();
            int orientation = imageView.getOrientation();
            // At 90 or 270 degrees the displayed width and height are the source's swapped.
            if (orientation == 90 || orientation == 270) {
               width = imageView.getSHeight();
               height = imageView.getSWidth();
            }
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();

            // All four are zero until the source is decoded and the view laid out; skipping then
            // avoids infinite or NaN scales.
            if (width != 0 && height != 0 && viewWidth != 0 && viewHeight != 0) {

               // minScale shows the whole image; maxScale fills the view on both axes, cropping
               // one.
               float minScale = Math.min(viewWidth / (float) width, viewHeight / (float) height);
               float maxScale = Math.max(viewWidth / (float) width, viewHeight / (float) height);

               imageView.setMinScale(minScale);
               // Zoom is capped at twice the filling scale, and a double tap zooms to the filling
               // scale.
               imageView.setMaxScale(2f * maxScale);
               imageView.setDoubleTapZoomScale(maxScale);

               float ratio = width / (float) height;
               // Long images open at the filling scale with double-tap interception on and bounded
               // to maxScale..2*maxScale; other images open fully visible at minScale.
               if (ratio > 2.5f || (height / (float) width) > 2.5f) {
                  fitScale = maxScale;
                  imageView.setInterceptDoubleTap(true);
                  imageView.setDoubleTapMinScale(maxScale);
                  imageView.setDoubleTapMaxScale(2f * maxScale);
                  imageView.setScaleAndCenter(maxScale, new PointF(0,0));
               } else {
                  fitScale = minScale;
                  imageView.setInterceptDoubleTap(false);
                  imageView.setDoubleTapMinScale(1);
                  imageView.setScaleAndCenter(minScale, new PointF(0,0));
               }
            }
         }
      }
   }

   public float touchDownX;
   public float touchDownY;
   /**
    * Set once a vertical drag on a zoomed image is claimed; the rest of that gesture is consumed
    * here until the next ACTION_DOWN.
    */
   public boolean gestureIntercepted;
   /**
    * Keeps the tiled view to one ACTION_CANCEL per claimed gesture.
    */
   public boolean cancelSent = false;

   @Override public boolean dispatchTouchEvent(MotionEvent event) {
      // Each new gesture clears the claim and records where it started.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         cancelSent = false;
         gestureIntercepted = false;
         touchDownX = event.getX();
         touchDownY = event.getY();
      }

      if (gestureIntercepted) {
         if (!cancelSent) {
            int action = event.getAction();
            // The tiled view gets the same event as ACTION_CANCEL so it ends its own gesture; the
            // action is restored because the caller still owns the event.
            event.setAction(MotionEvent.ACTION_CANCEL);
            imageView.dispatchTouchEvent(event);
            event.setAction(action);
            cancelSent = true;
         }
         return true;
      }

      boolean handled = super.dispatchTouchEvent(event);

      if (event.getAction() == MotionEvent.ACTION_MOVE) {
         float deltaX = Math.abs(event.getX() - touchDownX);
         float deltaY = Math.abs(event.getY() - touchDownY);

         // Counts as not zoomed when the parent has blocked interception, the tiled view is
         // hidden, or the scale is near fitScale: with fitScale 0.36, a scale of 0.365 differs by
         // 0.005 and counts as unzoomed.
         boolean sameScale = (disallowIntercept || imageView.getVisibility() != View.VISIBLE) || (Math.abs(imageView.getScale() - fitScale) < 0.01f);

         // a vertical drag on a zoomed image is kept from the parent
         boolean gestureValid = !(sameScale) && deltaY > deltaX;
         if (gestureValid) {
            ViewParent parent = getParent();
            if (parent != null) {
               // Stops the parent from taking this gesture as its own scroll.
               parent.requestDisallowInterceptTouchEvent(true);
            }

            gestureIntercepted = true;
            return true;
         }
      }

      return handled;
   }

   @Override public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Cancels the download and frees tiles when the view leaves the window.
      reset();
   }

   @Override public void setOnClickListener(@Nullable OnClickListener l) {
      // Both children fill this layout, so clicks land on whichever is visible rather than on this
      // view.
      imageView.setOnClickListener(l);
      previewView.setOnClickListener(l);
   }

   @Override public void setOnLongClickListener(@Nullable OnLongClickListener l) {
      imageView.setOnLongClickListener(l);
      previewView.setOnLongClickListener(l);
   }

   /**
    * Posted with a delay so fast loads never show the indicator; every outcome removes it again.
    */
   public final Runnable showProgressRunnable = new Runnable() {
      @Override public void run() {
         if (progressHolder != null) {
            ((View) progressHolder.a).setVisibility(View.VISIBLE);
         }
      }
   };

   public final SubsamplingScaleImageView.DefaultOnImageEventListener imageEventListener = new SubsamplingScaleImageView.DefaultOnImageEventListener() {

      @Override public void onReady() {
         adjustImageScale();
         // The preview is hidden only once tiles are ready; on either error it stays as the
         // visible image.
         if (previewView.getVisibility() != View.GONE) {
            previewView.setVisibility(GONE);
         }
         removeCallbacks(showProgressRunnable);
         progressHolder.a();
      }

      @Override public void onTileLoadError(Exception e) {
         removeCallbacks(showProgressRunnable);
         progressHolder.a();
      }

      @Override public void onImageLoadError(Exception e) {
         removeCallbacks(showProgressRunnable);
         progressHolder.a();
      }
   };

   public Matrix imageMatrix;

   @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      adjustImageScale();
   }

   public ImageLoadTask loadTask;

   public static class ImageLoadTask extends AsyncTask<Void, Void, File> {

      /**
       * Weak, so a running download does not keep a detached view alive; each callback checks for
       * null.
       */
      public final WeakReference<LargeImageView> viewRef;

      public ImageLoadTask(LargeImageView view) {
         viewRef = new WeakReference<>(view);
      }

      @Override public File doInBackground(Void... voids) {
         LargeImageView view = viewRef.get();
         // A collected view means nothing to load, which onPostExecute treats like a failed
         // download.
         if (view == null) {
            return null;
         }
         Fragment fragment = view.fragment;
         GlideImageLoader loader = new GlideImageLoader(fragment);
         loader.setMedia(view.imageHolder);
         return loader.downloadToFile();
      }

      @Override public void onPreExecute() {
         LargeImageView view = viewRef.get();
         if (view != null) {
            view.removeCallbacks(view.showProgressRunnable);
            // Shows the indicator only if the download takes more than one second.
            view.postDelayed(view.showProgressRunnable, 1000);
         }
      }

      @Override public void onPostExecute(File file) {
         LargeImageView view = viewRef.get();
         if (view != null) {
            // A failed download only hides the indicator, leaving the preview on screen.
            if (file == null) {
               view.removeCallbacks(view.showProgressRunnable);
               view.progressHolder.a();
            } else {
               // Registered before setImage so onReady and the error callbacks reach this view.
               view.imageView.setOnImageEventListener(view.imageEventListener);
               int orientation = FileFunKt.getExifOrientation(App.getInstance(), Uri.fromFile(file));
               // Maps the EXIF tag to a rotation; each mirrored tag gets the angle of its paired
               // rotation, and unknown or missing tags give 0.
               switch (orientation) {
                  case ExifInterface.ORIENTATION_ROTATE_90:
                  case ExifInterface.ORIENTATION_TRANSPOSE:
                     view.imageView.setOrientation(90);
                     break;
                  case ExifInterface.ORIENTATION_ROTATE_180:
                  case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                     view.imageView.setOrientation(180);
                     break;
                  case ExifInterface.ORIENTATION_ROTATE_270:
                  case ExifInterface.ORIENTATION_TRANSVERSE:
                     view.imageView.setOrientation(270);
                     break;
                  default:
                     view.imageView.setOrientation(0);
                     break;
               }
               view.imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            }
         }
      }

      @Override public void onCancelled() {
         super.onCancelled();
         // Drops the view reference so a cancelled task can no longer touch it.
         viewRef.clear();
      }
   }

   /**
    * Mirrors the last disallow request from a child; dispatchTouchEvent then leaves the drag to
    * that child.
    */
   public boolean disallowIntercept = false;

   @Override
   public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      super.requestDisallowInterceptTouchEvent(disallowIntercept);
      this.disallowIntercept = disallowIntercept;
   }
}
