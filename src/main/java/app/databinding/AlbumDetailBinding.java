/*
 * An abstract data binding for a layout that shows an action button, a vertical title and a
 * thumbnail, driven by five bindable variables: a CommentBo, a Fragment, a string label map, a map
 * of AccountSimpleBo by Long id, and a CommentMenuViewModel. A concrete subclass implements the
 * abstract setters, which fill the m-prefixed fields. The getters read those fields back
 * unchanged. Instances come from inflate, which uses the data binding library's default component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.AccountSimpleBo;
import app.model.CommentBo;
import app.post.CommentMenuViewModel;

import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import java.util.Map;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class AlbumDetailBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final HumuusImageButton actionButton;

  @NonNull
  public final VerticalTextAppearanceView titleView;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Null until a concrete setAlbum stores a value; getAlbum returns this field as is.
   */
  @Bindable
  public CommentBo mAlbum;

  @Bindable
  public Fragment mFragment;

  @Bindable
  public Map<String, String> mLabels;

  /**
   * Keys are Long, so a lookup with an int argument boxes to Integer and finds nothing.
   */
  @Bindable
  public Map<Long, AccountSimpleBo> mPhotosById;

  @Bindable
  public CommentMenuViewModel mTag;

  /**
   * Only three views are stored; the base constructor receives the binding component, the root
   * view and the count of observed local fields.
   */
  public AlbumDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               HumuusImageButton actionButton, VerticalTextAppearanceView titleView, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.thumbnail = thumbnail;
  }

  public abstract void setAlbum(@Nullable CommentBo album);

  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setLabels(@Nullable Map<String, String> labels);

  public abstract void setPhotosById(@Nullable Map<Long, AccountSimpleBo> photosById);

  public abstract void setTag(@Nullable CommentMenuViewModel tag);

    @NonNull
    public static AlbumDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Root and attachToRoot go straight to the inflater, and the default DataBindingComponent
        // resolves any custom binding adapters the layout uses.
        return ViewDataBinding.<AlbumDetailBinding>inflateInternal(inflater, R.layout.humuus_holder_comment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public CommentBo getAlbum() {
        return mAlbum;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public Map<String, String> getLabels() {
        return mLabels;
    }

    public Map<Long, AccountSimpleBo> getPhotosById() {
        return mPhotosById;
    }

    public CommentMenuViewModel getTag() {
        return mTag;
    }
}
