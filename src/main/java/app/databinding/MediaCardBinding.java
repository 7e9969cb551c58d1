/*
 * Declares the bound-view holder for a media card with a title, a thumbnail, an icon and the card
 * itself. It has four data variables: a video MediaBo list, a PostBo settings object, a Fragment
 * and a BasePostViewModel. A subclass implements the four setters. The getters read the stored
 * fields directly and return null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import app.model.MediaBo;
import app.model.PostBo;
import app.model.VideoBo;
import app.post.BasePostViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public abstract class MediaCardBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final MaterialTextView title;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ImageView icon;

    @Bindable
    public MediaBo<VideoBo> mItemList;

    @Bindable
    public PostBo mItemSettings;

    @Bindable
    public Fragment mFragment;

    @Bindable
    public BasePostViewModel mFolder;

    /**
     * The extraView parameter is accepted but not stored. The other four views become public final
     * fields in the order title, card, thumbnail, icon.
     */
    public MediaCardBinding(Object bindingComponent, View root, int localFieldCount,
        MaterialTextView title, ImageView extraView, MaterialCardView card, ImageView thumbnail,
        ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.card = card;
        this.thumbnail = thumbnail;
        this.icon = icon;
    }

    /**
     * The generic type restricts this variable to MediaBo holding VideoBo items; the getter
     * returns the same typed field.
     */
    public abstract void setItemList(@Nullable MediaBo<VideoBo> itemList);

    public abstract void setItemSettings(@Nullable PostBo itemSettings);

    public abstract void setFragment(@Nullable Fragment fragment);

    /**
     * The folder variable is a BasePostViewModel, not a folder object; getFolder returns mFolder
     * unchanged.
     */
    public abstract void setFolder(@Nullable BasePostViewModel folder);

    public MediaBo<VideoBo> getItemList() {
        return mItemList;
    }

    public PostBo getItemSettings() {
        return mItemSettings;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public BasePostViewModel getFolder() {
        return mFolder;
    }
}
