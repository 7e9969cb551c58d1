/*
 * Binds the topic detail screen to a TopicPostPreviewViewModel2 and a Fragment. The fragment and
 * view model arrive through setVariable or their setters; each setter marks a dirty bit and
 * schedules a rebind. The view model's topicLive is observed in local field slot 0, so each new
 * topic value marks bit 0x1 through onFieldChange. executeBindings then loads the topic's profile
 * media into the background and icon images, and sets the favorite button's selected state and
 * follow label. A tap on the favorite button goes through the ClickHandler into
 * _internalCallbackOnClick, which starts FollowTopicJob in the view model's coroutine scope.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.HumuusWebView;
import com.solranor.humuus.componet.InterceptVerticalCoordinatorLayout;
import com.solranor.imgs.R;

import callback.ClickHandler;

import app.model.ImageBo;
import app.model.MediaBo;
import app.model.TopicBo;
import app.post.FollowTopicJob;
import app.post.TopicPostPreviewViewModel2;

import java.util.Objects;

/**
 * Dirty bits: 0x1 is the topic value, 0x2 the fragment, 0x4 the view model and 0x8 a full
 * invalidation. 0xd is 0x1|0x4|0x8, so a fragment change alone leaves the favorite button's
 * selected state and label untouched.
 */
@SuppressWarnings("unchecked")
public class ArticleDetailBinding extends DetailBinding3 implements ClickHandler.ClickCallback {

    /**
     * Slots 1 to 3 (background image, icon and favorite button) have no entry here. mapBindings
     * finds them by the binding tags data binding puts on views that carry expressions, and 12
     * slots cover indices 0 through 11.
     */
    @Nullable
    public static final SparseIntArray idToIndex;

    static {
        idToIndex = new SparseIntArray();
        idToIndex.put(R.id.appbarLayout, 4);
        idToIndex.put(R.id.toolbarLayout, 5);
        idToIndex.put(R.id.headerView, 6);
        idToIndex.put(R.id.webView, 7);
        idToIndex.put(R.id.toolbar, 8);
        idToIndex.put(R.id.segmentView, 9);
        idToIndex.put(R.id.pullerView, 10);
        idToIndex.put(R.id.recyclerView, 11);
    }

    // views
    @NonNull
    public final HumuusImageButton favoriteButton;
    // variables
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    public long dirtyFlags = -1;

    public ArticleDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, idToIndex));
    }

    // the views are looked up once and then handed to the superclass
    private ArticleDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 is the count of observed fields: the topicLive LiveData in slot 0.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[4], (ImageView) bindings[1], (FrameLayout) bindings[6], (ImageView) bindings[2], (View) bindings[10], (RecyclerView) bindings[11], (FrameLayout) bindings[9], (MaterialToolbar) bindings[8], (CollapsingToolbarLayout) bindings[5], (HumuusWebView) bindings[7]);
        // Tags used to locate the views during mapBindings are cleared once the views are found.
        this.backgroundImage.setTag(null);
        ((InterceptVerticalCoordinatorLayout) bindings[0]).setTag(null);
        this.favoriteButton = (HumuusImageButton) bindings[3];
        this.favoriteButton.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, (int) 0x1L);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        } else if (50 == variableId) {
            setViewModel((TopicPostPreviewViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        // mFragment is written before the flag, so the next executeBindings reads the new
        // fragment. Bit 0x2 falls inside the 0xf mask, so the images reload with it.
        this.mFragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable TopicPostPreviewViewModel2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observed field. It is registered in executeBindings through
                // updateLiveDataRegistration.
                return onChangeViewModelTopicLive((LiveData<TopicBo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTopicLive(LiveData<TopicBo> ViewModelTopicLive, int fieldId) {
        // fieldId 0 means the LiveData's value changed. Any other id returns false, so the base
        // class schedules no rebind for it.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock. A change that arrives while binding
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        androidx.fragment.app.Fragment fragment = this.mFragment;
        TopicPostPreviewViewModel2 viewModel = this.mViewModel;
        LiveData<TopicBo> viewModelTopicLive = null;
        MediaBo<ImageBo> viewModelTopicLiveValueCover = null;
        TopicBo viewModelTopicLiveValue = null;
        Boolean viewModelTopicLiveValueFollowing = null;
        boolean viewModelTopicLiveValueFollowingSafeUnbox = false;

        // Mask 0xf takes every bit, so any change re-reads the whole chain from view model to
        // topic.
        if ((dirtyFlagsLocal & 0xfL) != 0) {

            if (viewModel != null) {
                // read viewModel.topicLive
                viewModelTopicLive = viewModel.topicLive;
            }
            // This runs even when viewModelTopicLive is null, which drops the observer on an
            // earlier LiveData. With a new view model it moves the observer to that model's
            // LiveData.
            updateLiveDataRegistration(0, viewModelTopicLive);

            if (viewModelTopicLive != null) {
                // read viewModel.topicLive.getValue()
                viewModelTopicLiveValue = viewModelTopicLive.getValue();
            }

            if (viewModelTopicLiveValue != null) {
                // read viewModel.topicLive.getValue().cover
                viewModelTopicLiveValueCover = viewModelTopicLiveValue.getProfile();
            }
            if ((dirtyFlagsLocal & 0xdL) != 0) {

                if (viewModelTopicLiveValue != null) {
                    // read viewModel.topicLive.getValue().getFollowing()
                    viewModelTopicLiveValueFollowing = viewModelTopicLiveValue.getFollowing();
                }
                // safeUnbox turns a null Boolean into false. A missing topic or unknown following
                // state therefore shows the button unselected with the follow label.
                viewModelTopicLiveValueFollowingSafeUnbox = safeUnbox(viewModelTopicLiveValueFollowing);
            }
        }

        if ((dirtyFlagsLocal & 0xfL) != 0) {
            // Both calls pass the same media and the "xxl" size. The background differs by 25.0F
            // in the seventh argument, and the icon by the humuus_general_corner dimension in the
            // twelfth, which is read from resources on each bind.
            BindingAdapters.loadImage(this.backgroundImage, fragment, null, 0, viewModelTopicLiveValueCover, 0, 25.0F, null, null, "xxl", 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            BindingAdapters.loadImage(this.iconView, fragment, null, 0, viewModelTopicLiveValueCover, 0, 0.0F, null, null, "xxl", 0, this.iconView.getResources().getDimension(R.dimen.humuus_general_corner), 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlagsLocal & 0x8L) != 0) {
            // Only a full invalidation sets the listener. Because clickListener is final, setting
            // it once after construction is enough.
            this.favoriteButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlagsLocal & 0xdL) != 0) {
            this.favoriteButton.setSelected(viewModelTopicLiveValueFollowingSafeUnbox);
            // Example: following true gives selected true and humuus_followed; following false or
            // null gives selected false and humuus_follow.
            BindingAdapters.setText(this.favoriteButton, viewModelTopicLiveValueFollowingSafeUnbox ? R.string.humuus_followed : R.string.humuus_follow, null, 0, 0, null);
        }
    }

    /**
     * sourceId is not checked because clickListener, with id 1, is the only listener routed here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        TopicPostPreviewViewModel2 viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A tap with no view model set does nothing.
        if (viewModelJavaLangObjectNull) {
            Objects.requireNonNull(viewModel);
            // start FollowTopicJob in the view model's scope
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FollowTopicJob(viewModel, null));
        }
    }
}
