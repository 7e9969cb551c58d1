/*
 * Binds a topic follow screen. Two images, a title and a follow button are filled from the view
 * model's topicLive LiveData, and a click on the button launches FollowTopicJob in the view
 * model's coroutine scope. setFragment, setViewModel and topic emissions each set a bit in
 * mDirtyFlags and request a rebind. executeBindings then takes the flags, re-registers topicLive
 * in local slot 0 and derives texts, states and image arguments from the current TopicBo. It
 * applies only the view groups whose masks match. The click listener is created once in the
 * constructor and attached only after a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.callback.ClickHandler;
import app.model.ImageBo;
import app.model.MediaBo;
import app.model.TopicBo;
import app.post.FollowTopicJob;
import app.post.TopicPostPreviewViewModel2;

public class FollowFragmentBinding extends ToolbarFragmentBinding2 implements ClickHandler.ClickCallback {

    /**
     * Maps the toolbar and recyclerView ids to slots 5 and 6 so that mapBindings can place views
     * that carry no binding expressions.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Sends clicks through ClickHandler with source id 1 to onClick. It is attached to
     * actionButton.
     */
    @Nullable
    public final android.view.View.OnClickListener followClickListener;
    /**
     * Bits: 0x1 means topicLive emitted, 0x2 the fragment was set, 0x4 the view model was set, and
     * 0x8 a full invalidation. Bits 0x10 to 0x80 are only set on the local copy inside
     * executeBindings.
     */
    public long mDirtyFlags;

    public FollowFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1 and 2 are image views, 3 the title text view,
        // 4 the button, 5 the toolbar and 6 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FollowFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One local field slot is reserved, used for topicLive.
        super(bindingComponent, root, 1,
                (ImageView) bindings[1],
                (VerticalMaterialButton) bindings[4],
                (ImageView) bindings[2],
                (RecyclerView) bindings[6],
                (MaterialToolbar) bindings[5],
                (VerticalTextAppearanceView) bindings[3]);

        mDirtyFlags = -1L;
        avatarView.setTag(null);
        actionButton.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        closeView.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first pass, which runs with bit 0x8, can attach
        // it.
        followClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // The view model is read when the click happens, so the model set most recently is used.
        // If no model is set, the click does nothing.
        TopicPostPreviewViewModel2 viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // Despite its name, this flag is true when a view model is present.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // starts the follow job in the view model's scope
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                    new FollowTopicJob(viewModel, null));
        }
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // Bit 0x2 is inside mask 0xf, so a new fragment reloads both images. It is outside
            // 0xd, so the texts and button states are left alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by concurrent setters wait for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        TopicPostPreviewViewModel2 viewModel = this.mViewModel;
        String viewModelTopicTitle2;
        int VM_ERROR_IMAGE;
        int fragmentFollowedButtonText;
        MediaBo<ImageBo> viewModelTopicCoverJavaLangObjectNull;
        boolean viewModelTopicFollowingViewModelTopicFollowingBooleanFalseViewModelTopicFollowingBooleanTrue;
        boolean viewModelPending_toolbarVisibility;

        // Any of the four bits (mask 0xf) recomputes the topic-derived values and the image group.
        if ((dirtyFlags & 0xfL) != 0) {
            LiveData<TopicBo> viewModelTopicLive = viewModel != null ? viewModel.topicLive : null;

            // Re-registering slot 0 means only the current model's topicLive is observed. A null
            // model drops the registration.
            updateLiveDataRegistration(0, viewModelTopicLive);

            TopicBo viewModelTopicFollowingViewModelTopic =
                    viewModelTopicLive != null ? viewModelTopicLive.getValue() : null;

            // Mask 0xd (bits 0x1, 0x4 and 0x8) leaves out the fragment bit, because the button and
            // title values come only from the topic.
            if ((dirtyFlags & 0xdL) != 0) {
                boolean viewModelTopicPending;
                String VMTopicTitle;
                Boolean viewModelTopicFollowing;
                if (viewModelTopicFollowingViewModelTopic != null) {
                    viewModelTopicPending = viewModelTopicFollowingViewModelTopic.getPending();
                    VMTopicTitle = viewModelTopicFollowingViewModelTopic.getTitle();
                    viewModelTopicFollowing = viewModelTopicFollowingViewModelTopic.getFollowing();
                } else {
                    // With no topic, pending defaults to false so the button stays enabled, and
                    // title and following are null.
                    viewModelTopicPending = false;
                    VMTopicTitle = null;
                    viewModelTopicFollowing = null;
                }

                viewModelPending_toolbarVisibility = !viewModelTopicPending;
                // Concatenating with "" turns a null title into the string "null" before it is
                // bound to titleView.
                VMTopicTitle = ("" + VMTopicTitle);
                // safeUnbox maps a null Boolean to false, so an unknown following state is treated
                // as not followed.
                boolean viewModelTopicFollowingBoolean = ViewDataBinding.safeUnbox(viewModelTopicFollowing);
                viewModelTopicTitle2 = (VMTopicTitle + "");
                // The checked state is the inverse of following. For example, following TRUE gives
                // checked false and the humuus_followed label, while FALSE gives checked true and
                // humuus_follow.
                viewModelTopicFollowingViewModelTopicFollowingBooleanFalseViewModelTopicFollowingBooleanTrue = !viewModelTopicFollowingBoolean;
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelTopicFollowingBoolean) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                fragmentFollowedButtonText = viewModelTopicFollowingBoolean ? R.string.humuus_followed : R.string.humuus_follow;
            } else {
                // These defaults are never applied, because on this path the 0xd group below is
                // skipped as well.
                viewModelPending_toolbarVisibility = false;
                viewModelTopicTitle2 = null;
                fragmentFollowedButtonText = 0;
                viewModelTopicFollowingViewModelTopicFollowingBooleanFalseViewModelTopicFollowingBooleanTrue = false;
            }

            // The profile media feeds both image loads, and it may be null.
            viewModelTopicCoverJavaLangObjectNull = viewModelTopicFollowingViewModelTopic != null
                    ? viewModelTopicFollowingViewModelTopic.getProfile() : null;

            boolean viewModelTopicCoverJavaLangObjectNullClosekeyboardLayoutStringUtiljava = viewModelTopicCoverJavaLangObjectNull == null;
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelTopicCoverJavaLangObjectNullClosekeyboardLayoutStringUtiljava) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // With no profile, humuus_icon_sharp is passed as the closeView load's error image.
            // Otherwise 0 is passed.
            VM_ERROR_IMAGE = viewModelTopicCoverJavaLangObjectNullClosekeyboardLayoutStringUtiljava ? R.drawable.humuus_icon_sharp : 0;
        } else {
            viewModelTopicCoverJavaLangObjectNull = null;
            viewModelTopicTitle2 = null;
            viewModelTopicFollowingViewModelTopicFollowingBooleanFalseViewModelTopicFollowingBooleanTrue = false;
            viewModelPending_toolbarVisibility = false;
            VM_ERROR_IMAGE = 0;
            fragmentFollowedButtonText = 0;
        }

        if ((dirtyFlags & 0xfL) != 0) {
            // Both loads rerun for any bit in 0xf. The closeView corner argument is the large
            // corner dimension minus the stroke dimension: if these resolve to 16 and 1 pixels, 15
            // is passed.
            BindingAdapters.loadImage(this.avatarView, fragment, null, 0, viewModelTopicCoverJavaLangObjectNull, 0, 25f, null, null, "", R.color.humuus_color_always_dark, 0f, 0f, 0f, 0f, 0f);
            BindingAdapters.loadImage(this.closeView, fragment, null, VM_ERROR_IMAGE, viewModelTopicCoverJavaLangObjectNull, 0, 0f, null, null, "", R.drawable.humuus_shape_corner_placeholder, this.closeView.getResources().getDimension(R.dimen.humuus_general_corner_large) - this.closeView.getResources().getDimension(R.dimen.humuus_edit_text_stroke), 0f, 0f, 0f, 0f);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The button is disabled while getPending() returns true, because enabled is set to
            // the negation of pending.
            this.actionButton.setChecked(viewModelTopicFollowingViewModelTopicFollowingBooleanFalseViewModelTopicFollowingBooleanTrue);
            this.actionButton.setEnabled(viewModelPending_toolbarVisibility);
            BindingAdapters.setText(this.actionButton, fragmentFollowedButtonText, null, 0, 0, null);
            BindingAdapters.setText(this.titleView, 0, viewModelTopicTitle2, 0, 0, null);
        }
        // The listener is attached only on a full invalidation (bit 0x8). Since the field is
        // final, it never has to be attached again.
        if ((dirtyFlags & 0x8L) != 0) {
            this.actionButton.setOnClickListener(followClickListener);
        }
    }

    @Override
    public void setViewModel(@Nullable TopicPostPreviewViewModel2 viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is inside both masks 0xf and 0xd, so a new model refreshes images, texts and
            // button states.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x8 is set, but every mask (0xf, 0xd and 0x8) contains it, so the next pass
            // reapplies everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered field and holds topicLive.
                return onChangeViewModelTopic((androidx.lifecycle.LiveData<app.model.TopicBo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTopic(LiveData<TopicBo> ViewModelTopic,
                                           int fieldId) {
        // Field id 0 marks a value change. Bit 0x1 refreshes the topic groups but does not
        // reattach the listener.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 selects the fragment and id 50 the view model. Any other id returns false.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (50 == variableId) {
            setViewModel((TopicPostPreviewViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    static {
        // Only views that have ids but no binding expressions are listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

}
