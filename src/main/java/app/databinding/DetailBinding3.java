/*
 * Abstract holder for a topic post preview layout with an app bar, images, a content frame, a
 * toolbar and a web view. It has two bindable variables, a TopicPostPreviewViewModel2 and a
 * Fragment. A concrete subclass implements the setters and the binding pass. The static inflate
 * method creates an instance from the layout without a parent. The constructor also receives a
 * RecyclerView and a CollapsingToolbarLayout but keeps no field for them, so they can only be
 * reached through the root.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusWebView;

import app.post.TopicPostPreviewViewModel2;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class DetailBinding3 extends ViewDataBinding {

    public static final int NO_ID = 0;

    @Bindable
    public TopicPostPreviewViewModel2 mViewModel;
    @Bindable
    public Fragment mFragment;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final FrameLayout titleContainer;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final HumuusWebView webView;

    /**
     * Receives views that were already located from the inflated layout and stores each one in a
     * final field. Only the component, root and field count go to ViewDataBinding.
     */
    public DetailBinding3(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, ImageView backgroundImage, FrameLayout titleContainer, ImageView iconView, View divider, RecyclerView recyclerView, FrameLayout contentFrame, MaterialToolbar toolbar, CollapsingToolbarLayout titleView, HumuusWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.backgroundImage = backgroundImage;
        this.titleContainer = titleContainer;
        this.iconView = iconView;
        this.divider = divider;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public abstract void setViewModel(@Nullable TopicPostPreviewViewModel2 viewModel);
    public abstract void setFragment(@Nullable Fragment fragment);

    @NonNull
    public static DetailBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller has to attach getRoot()
        // itself. The default binding component from DataBindingUtil is used.
        return ViewDataBinding.<DetailBinding3>inflateInternal(inflater, R.layout.humuus_topic_post_preview_popular_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the field as last assigned; it is null if nothing has been assigned.
     */
    public TopicPostPreviewViewModel2 getViewModel() {
        return mViewModel;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
