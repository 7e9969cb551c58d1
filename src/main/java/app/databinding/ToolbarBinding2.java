/*
 * Binds a profile-editing view model and a fragment to a toolbar with an avatar, a title view and
 * a back button. Four LiveData properties of the view model are observed in slots 0 to 3. A change
 * reaches onFieldChange, which sets that slot's dirty bit. The next executeBindings re-reads only
 * the affected values and registers observers on the current LiveData. Setting the view model or
 * the fragment sets its own bit and requests a rebind; the back button's listener calls the view
 * model's submit.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import app.account2.ImageItem;
import app.account2.InputProfileViewModel;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class ToolbarBinding2 extends ProfileToolbarBinding implements app.click.ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.toolbar, 4);
        viewIndexMap.put(R.id.componentContainerView, 5);
    }

    /**
     * Bits: 0x1 to 0x8 are the four LiveData slots, 0x10 fragment, 0x20 profile, 0x40 full
     * invalidation. Starting at -1 keeps hasPendingBindings true until invalidateAll runs.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final VerticalTextAppearanceView titleView;

    @Nullable
    public final View.OnClickListener backClickListener;

    public ToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }

    private ToolbarBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 4 is the number of observed slots. It must match the ids used with
        // updateLiveDataRegistration and the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[5]
            , (ImageView) bindings[1]
            , (HumuusImageButton) bindings[3]
            , (MaterialToolbar) bindings[4]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        this.avatar.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        this.backClickListener = new app.click.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 image, 1 loadingState,
        // 2 submittingState, 3 errorMessage. An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
        case 0: {
            return onChangeProfileImage((LiveData<ImageItem>) object, fieldId);
        }
        case 1: {
            return onChangeProfileEnabled((LiveData<Boolean>) object, fieldId);
        }
        case 2: {
            return onChangeProfilePending((LiveData<Boolean>) object, fieldId);
        }
        case 3: {
            return onChangeProfileTitle((LiveData<String>) object, fieldId);
        }
        }
        return false;
    }
    private boolean onChangeProfileImage(LiveData<ImageItem> ProfileImage, int fieldId) {
        // A LiveData change is reported with fieldId 0. Returning true lets the base class
        // schedule a rebind for the bit set here.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileEnabled(LiveData<Boolean> ProfileEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfilePending(LiveData<Boolean> ProfilePending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProfileTitle(LiveData<String> ProfileTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void handleClick(int callbackId, final View viewSrc) {
        // A click runs submit, which uploads the picked image. Nothing happens while profile is null.
        boolean ifViewModelValue = false;
        // callbackId is not checked: only one listener, with id 1, is ever created.
        final InputProfileViewModel profile = this.profile;
        ifViewModelValue = profile != null;
        if (ifViewModelValue) {
            profile.submit();
        }
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setProfile(@Nullable InputProfileViewModel profile) {
        this.profile = profile;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x40, which is in every mask below, so the next
                // pass rewrites every view.
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 13 and 50 match those sent by setFragment and setProfile; any other id returns
        // false.
        boolean variableSet = true;
        if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else if (50 == variableId) {
            setProfile((InputProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final Fragment fragment = this.fragment;
        final InputProfileViewModel profile = this.profile;

        Uri imageUri;
        int titleVisibility;
        String titleDataGetValue;
        Drawable avatarBackground;
        boolean enabledDataGetValue;
        boolean pendingDataGetValue;
        // 0x7f is every input bit, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0L) {
            if ((dirtyFlags & 0x71L) != 0L) {
                final LiveData<ImageItem> profileData = profile != null ? profile.profile : null;
                // Registering slot 0 on the current view model's LiveData moves observation to it
                // when the view model changes; a null view model passes null for the slot.
                updateLiveDataRegistration(0, profileData);
                final ImageItem profileDataGetValue = profileData != null ? profileData.getValue() : null;
                // The background depends only on the image value, so a fragment change (0x10)
                // alone does not redo it.
                if ((dirtyFlags & 0x61L) != 0L) {
                    final boolean profileDataGetValueNull = profileDataGetValue == null;
                    if ((dirtyFlags & 0x61L) != 0L) {
                        dirtyFlags |= profileDataGetValueNull ? 0x400L : 0x200L;
                    }
                    // without a picture the avatar shows a "plus" placeholder
                    avatarBackground = profileDataGetValueNull
                            ? AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.humuus_layer_circle_plus)
                            : null;
                } else {
                    avatarBackground = null;
                }
                imageUri = profileDataGetValue != null ? profileDataGetValue.getUri() : null;
            } else {
                imageUri = null;
                avatarBackground = null;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                // loadingState drives the back button's enabled state. A null view model or an
                // unset value unboxes to false and disables it.
                final LiveData<Boolean> enabledData = profile != null ? profile.loadingState : null;
                updateLiveDataRegistration(1, enabledData);
                enabledDataGetValue = ViewDataBinding.safeUnbox(enabledData != null ? enabledData.getValue() : null);
            } else {
                enabledDataGetValue = false;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                // submittingState drives the back button's pending state, with null treated as
                // false.
                final LiveData<Boolean> pendingData = profile != null ? profile.submittingState : null;
                updateLiveDataRegistration(2, pendingData);
                pendingDataGetValue = ViewDataBinding.safeUnbox(pendingData != null ? pendingData.getValue() : null);
            } else {
                pendingDataGetValue = false;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                // errorMessage supplies the text of titleView and decides whether it is shown.
                final LiveData<String> titleData = profile != null ? profile.errorMessage : null;
                updateLiveDataRegistration(3, titleData);
                titleDataGetValue = titleData != null ? titleData.getValue() : null;
                final boolean ifTitleDataGetValueJavaLangObjectNull = titleDataGetValue == null;
                if ((dirtyFlags & 0x68L) != 0L) {
                    dirtyFlags |= ifTitleDataGetValueJavaLangObjectNull ? 0x100L : 0x80L;
                }
                // Example: a null message gives GONE; any non-null message gives VISIBLE and is
                // passed to setTitle.
                titleVisibility = ifTitleDataGetValueJavaLangObjectNull ? View.GONE : View.VISIBLE;
            } else {
                titleVisibility = 0;
                titleDataGetValue = null;
            }
        } else {
            avatarBackground = null;
            titleVisibility = 0;
            titleDataGetValue = null;
            enabledDataGetValue = false;
            pendingDataGetValue = false;
            imageUri = null;
        }

        if ((dirtyFlags & 0x68L) != 0L) {
            this.titleView.setVisibility(titleVisibility);
            BindingAdapters.setTitle(
                  this.titleView
                , titleDataGetValue
            );
        }
        // The text appearance and click listener depend on no variable, so they are applied only
        // on a full invalidation.
        if ((dirtyFlags & 0x40L) != 0L) {
            BindingAdapters.setTextAppearance(
                  this.titleView
                , R.style.ShapeAppearance_Humuus_MediumComponent
                , 0
            );
            this.backButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            // The background is set before the image is loaded. A picked image clears it to null,
            // and a missing one shows the plus layer behind a transparent placeholder.
            ViewBindingAdapter.setBackground(this.avatar, avatarBackground);
        }
        if ((dirtyFlags & 0x71L) != 0L) {
            // The fragment is in this mask, so a new fragment reloads the avatar from imageUri.
            BindingAdapters.loadImage(
                  this.avatar
                , fragment
                , imageUri
                , 0
                , null
                , 0
                , 0.0f
                , null
                , Boolean.TRUE
                , null
                , android.R.color.transparent
                , 0.0f
                , 0.0f
                , 0.0f
                , 0.0f
                , 0.0f
            );
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            this.backButton.setEnabled(enabledDataGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.backButton.setPending(pendingDataGetValue);
        }
    }

}
