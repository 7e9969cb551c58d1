/*
 * Abstract binding for an image item inflated from humuus_tag_view. It exposes the ImageView and
 * holds a MediaBo<ImageBo> and a Fragment as bindable fields whose setters a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.ImageBo;
import app.model.MediaBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @Bindable
  protected MediaBo<ImageBo> items;

  @Bindable
  protected Fragment fragment;

  /**
   * The imageSize view is accepted but not kept.
   */
  public ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, VerticalTextAppearanceView imageSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setItems(@Nullable MediaBo<ImageBo> items);

  public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, the parent supplies only layout params; when it is true, the
        // inflated view is added to the parent.
        return ViewDataBinding.<ImageItemBinding>inflateInternal(inflater, R.layout.humuus_tag_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both getters return the fields as stored, null until assigned.
     */
    public MediaBo<ImageBo> getItems() {
        return items;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
