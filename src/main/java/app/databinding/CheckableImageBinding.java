/*
 * An abstract binding for a checkable gallery tile that holds a circular progress bar, an uncheck
 * button and two bindable variables: an InternalMedia item and a Fragment. A concrete subclass
 * implements the setters and decides how these values drive the views. inflate creates the binding
 * from the checked media item layout.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import gallery.InternalMedia;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CheckableImageBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final ProgressBar circleProgress;

  @NonNull
  public final ImageView uncheckButton;

  /**
   * Null until setMediaItem runs; getMediaItem returns the field unchanged.
   */
  @Bindable
  public InternalMedia mMediaItem;

  /**
   * Null until setFragment runs; a subclass can use it to scope image loading.
   */
  @Bindable
  public Fragment mFragment;

  /**
   * Only the progress bar and uncheck button come from the base constructor; any further view
   * fields belong to the subclass.
   */
  public CheckableImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ProgressBar circleProgress, ImageView uncheckButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleProgress = circleProgress;
    this.uncheckButton = uncheckButton;
  }

  public abstract void setMediaItem(@Nullable InternalMedia mediaItem);

  public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static CheckableImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot go unchanged to the inflater, using the default binding component.
        return ViewDataBinding.<CheckableImageBinding>inflateInternal(inflater, R.layout.humuus_gallery_checked_media_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public InternalMedia getMediaItem() {
        return mMediaItem;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
