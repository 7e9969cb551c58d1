/*
 * Abstract binding for a media preview layout, humuus_preview_frag. It exposes an ImageView and a
 * video view, and holds a MediaPreviewViewModel and a Fragment as bindable fields whose setters a
 * subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.mediaviewer.HumuusVideoView;

import app.media.picker.MediaPreviewViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class VideoViewerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final HumuusVideoView videoView;

  @Bindable
  protected MediaPreviewViewModel viewModel;

  @Bindable
  protected Fragment fragment;

  /**
   * The toolbar is accepted but not kept; only the image view and the video view are stored.
   */
  public VideoViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, MaterialToolbar rootToolbar, HumuusVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.videoView = videoView;
  }

  public abstract void setViewModel(@Nullable MediaPreviewViewModel viewModel);

  public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static VideoViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent and the attach flag are forwarded, so the caller decides whether the preview
        // is added to the parent.
        return ViewDataBinding.<VideoViewerBinding>inflateInternal(inflater, R.layout.humuus_preview_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both getters return the stored fields, null until assigned.
     */
    public MediaPreviewViewModel getViewModel() {
        return viewModel;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
