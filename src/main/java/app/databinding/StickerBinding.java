/*
 * An abstract binding for a sticker or post item with a badge, a cover image, a frame and a tag
 * container. Four bindable variables hold a Fragment, a MediaBo of ImageBo, a BasePostViewModel
 * and a PostBo. A concrete subclass implements the setters; the getters return the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.ImageBo;
import app.model.MediaBo;
import app.model.PostBo;
import app.post.BasePostViewModel;

import com.solranor.humuus.componet.tag.TagContainer;

public abstract class StickerBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout stickerFrame;

  @NonNull
  public final TagContainer tagContainer;

  @Bindable
  public Fragment mFragment;

  /**
   * Generic over ImageBo, so it holds only image media as typed.
   */
  @Bindable
  public MediaBo<ImageBo> mItemList;

  /**
   * Named mSticker but typed BasePostViewModel; setSticker and getSticker use the same type.
   */
  @Bindable
  public BasePostViewModel mSticker;

  @Bindable
  public PostBo mTopic;

  /**
   * All four views passed in are kept as public fields.
   */
  public StickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           ImageView badge, ImageView cover, FrameLayout stickerFrame, TagContainer tagContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.cover = cover;
    this.stickerFrame = stickerFrame;
    this.tagContainer = tagContainer;
  }

  /**
   * The setters are abstract: how each variable marks dirty state and rebinds is left to the
   * concrete class.
   */
  public abstract void setFragment(@Nullable Fragment fragment);

  public abstract void setItemList(@Nullable MediaBo<ImageBo> itemList);

  public abstract void setSticker(@Nullable BasePostViewModel sticker);

  public abstract void setTopic(@Nullable PostBo topic);

    public Fragment getFragment() {
        return mFragment;
    }

    public MediaBo<ImageBo> getItemList() {
        return mItemList;
    }

    public BasePostViewModel getSticker() {
        return mSticker;
    }

    public PostBo getTopic() {
        return mTopic;
    }
}
