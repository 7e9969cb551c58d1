/*
 * Base binding for a topic post preview screen that exposes the avatar, action button, close
 * button and title, with the view model and the fragment as bindable inputs. A subclass implements
 * both setters and applies the values to the views. inflate creates the binding unattached from
 * the preview layout using the default component.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.post.TopicPostPreviewViewModel2;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class ToolbarFragmentBinding2 extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final VerticalMaterialButton actionButton;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    /**
     * Holds the values last passed to the setters; the getters below return them unchanged.
     */
    @Bindable
     public TopicPostPreviewViewModel2 mViewModel;
    @Bindable
     public Fragment mFragment;

    public ToolbarFragmentBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarView
        , VerticalMaterialButton actionButton
        , ImageView closeView
        , RecyclerView humuusRecyclerview
        , MaterialToolbar toolbar
        , VerticalTextAppearanceView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.actionButton = actionButton;
        this.closeView = closeView;
        this.titleView = titleView;
    }
    public abstract void setFragment(@Nullable Fragment fragment);
    public abstract void setViewModel(@Nullable TopicPostPreviewViewModel2 viewModel);

    @NonNull
    public static ToolbarFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false means the root's XML layout parameters are not
        // applied here; the caller attaches the root itself.
        return ViewDataBinding.<ToolbarFragmentBinding2>inflateInternal(inflater, R.layout.humuus_topic_post_preview_normal_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public TopicPostPreviewViewModel2 getViewModel() {
        return mViewModel;
    }
}
