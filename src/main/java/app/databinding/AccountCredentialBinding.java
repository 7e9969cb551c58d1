/*
 * Binds a credential detail screen's views to a CredentialDetailViewModel and a Fragment, on top
 * of the toolbar binding it extends. Setters and LiveData change callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits, reads the
 * view model's saving, credentialLiveData, medalIconRes and loading, and updates only the views
 * whose bits are set. The three LiveData objects are registered under local field ids 0, 1 and 2,
 * and onFieldChange maps these back to dirty bits 0x1, 0x2 and 0x4. Every read and write of
 * dirtyFlags synchronizes on this binding.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.CredentialDetailBo;
import app.model.MediaBo;
import credential.CredentialDetailViewModel;

public class AccountCredentialBinding extends ToolbarBinding {

    /**
     * Bit set of pending changes, laid out in the flag map at the end of the class. Starting at -1
     * marks every bit pending until the constructor's invalidateAll replaces it with 0x20.
     */
    public long dirtyFlags = -1L;
    /**
     * Maps the layout ids of views found by id rather than by binding tag to their slots in the
     * bindings array: credentialContainer to 11 and the toolbar to 12.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    // views
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView placeholder;
    @NonNull
    public final MaterialTextView titleView;
    @NonNull
    public final MaterialTextView subtitleView;
    @NonNull
    public final VerticalTextAppearanceView leftTextView;
    @NonNull
    public final VerticalTextAppearanceView rightTextView;
    @NonNull
    public final MaterialTextView hintView;
    @NonNull
    public final LinearLayout credentialContainer;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.credentialContainer, 11);
        VIEWS_WITH_IDS.put(R.id.toolbar, 12);
    }

    public AccountCredentialBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // Scans root for 13 views, slots 0 to 12, and hands the filled array to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, VIEWS_WITH_IDS));
    }

    private AccountCredentialBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        // Slots 9 to 12 go to the superclass in the order its constructor takes them. The 3 is the
        // number of LiveData fields this binding observes, matching the three cases in
        // onFieldChange.
        super(bindingComponent, root, 3,
                (LinearLayout) bindings[11],
                (HumuusImageButton) bindings[10],
                (HumuusImageButton) bindings[9],
                (MaterialToolbar) bindings[12]);
        // Each tagged view's tag is cleared after the view is picked up, so lookup tags do not
        // stay on the views.
        this.avatar = (ImageView) bindings[1];
        this.avatar.setTag(null);
        this.credentialContainer = (LinearLayout) bindings[8];
        this.credentialContainer.setTag(null);
        this.hintView = (MaterialTextView) bindings[7];
        this.hintView.setTag(null);
        this.leftButton.setTag(null);
        this.leftTextView = (VerticalTextAppearanceView) bindings[5];
        this.leftTextView.setTag(null);
        this.placeholder = (ImageView) bindings[2];
        this.placeholder.setTag(null);
        this.rightButton.setTag(null);
        this.rightTextView = (VerticalTextAppearanceView) bindings[6];
        this.rightTextView.setTag(null);
        this.subtitleView = (MaterialTextView) bindings[4];
        this.subtitleView.setTag(null);
        this.titleView = (MaterialTextView) bindings[3];
        this.titleView.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Schedules the first full bind. The views show no data until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x20 is set. Every mask tested in executeBindings (0x3f, 0x31, 0x3a, 0x32,
            // 0x30, 0x34) includes 0x20, so a full invalidation refreshes every view.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change recorded since the last executeBindings has not yet been consumed.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a variable id to its typed setter and returns false for any other id. A value of
        // the wrong type fails with ClassCastException.
        if (13 == variableId) {
            setFragment((Fragment) variable);
        } else if (50 == variableId) {
            setViewModel((CredentialDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        // Bit 0x8 is part of mask 0x3a only, so a new fragment re-reads credentialLiveData and
        // reloads the placeholder image, the only view that receives the fragment.
        this.fragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable CredentialDetailViewModel viewModel) {
        // Bit 0x10 is in every mask of executeBindings. A new view model therefore re-reads all
        // its fields, re-registers the three LiveData observers and refreshes every view.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Runs when an observed LiveData emits. localFieldId is the slot passed to
        // updateLiveDataRegistration in executeBindings; a true result means the change was
        // recorded, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSaving((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCredentialLiveData((MutableLiveData<CredentialDetailBo>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSaving(LiveData<Boolean> ViewModelSaving, int fieldId) {
        // Only fieldId 0 counts as a change. Any other id returns false and leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCredentialLiveData(MutableLiveData<CredentialDetailBo> ViewModelCredentialLiveData, int fieldId) {
        // Marks bit 0x2, which the credential text, visibility and placeholder blocks test.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        // Marks bit 0x4, which only the loading block and the rightButton pending state test.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change made while the views are being
        // updated stays pending for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragmentGetValue = fragment;
        CredentialDetailViewModel viewModel = this.viewModel;
        // These defaults reach the views as they are when the view model, a LiveData or its value
        // is null: false, 0 and null.
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSavingGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
        int viewModelMedalIconRes = 0;
        int vmUiCredentialContainerVisibility = 0;
        int vmUiSubtitleVisibility = 0;
        String viewModelCredentialLiveDataTagValue = null;
        String viewModelCredentialLiveDataRightCredentialValue = null;
        String viewModelCredentialLiveDataRightIssuerValue = null;
        String viewModelCredentialLiveDataLeftDesValue = null;
        String viewModelCredentialLiveDataTitleValue = null;
        String viewModelCredentialLiveDataRightDesValue = null;
        String vmUiRightText = null;
        String vmUiRightIssuer = null;
        MediaBo viewModelCredentialLiveDataAvatarValue = null;
        LiveData<Boolean> viewModelSaving = null;
        LiveData<Boolean> viewModelLoading = null;
        MutableLiveData<CredentialDetailBo> viewModelCredentialLiveData = null;
        CredentialDetailBo viewModelCredentialLiveDataValue = null;

        /*
         *  Resolve the all variable's observable value & expressions
         */
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 covers saving, viewModel and full invalidation.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read CredentialDetailViewModel.saving
                    viewModelSaving = viewModel.saving;
                }
                // With no view model, null is registered in slot 0, which clears the observer of
                // any earlier saving LiveData.
                updateLiveDataRegistration(0, viewModelSaving);

                // read CredentialDetailViewModel.saving.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelSavingGetValue = ViewDataBinding.safeUnbox(viewModelSaving != null ? viewModelSaving.getValue() : null);
            }
            // Mask 0x3a covers credentialLiveData, fragment, viewModel and full invalidation. The
            // value is read even when only the fragment changed, because the placeholder image
            // needs the profile.
            if ((dirtyFlags & 0x3aL) != 0) {
                if (viewModel != null) {
                    // read CredentialDetailViewModel.credentialLiveData
                    viewModelCredentialLiveData = viewModel.credentialLiveData;
                }
                updateLiveDataRegistration(1, viewModelCredentialLiveData);

                if (viewModelCredentialLiveData != null) {
                    // read CredentialDetailViewModel.credentialLiveData.getValue()
                    viewModelCredentialLiveDataValue = viewModelCredentialLiveData.getValue();
                }

                // Mask 0x32 leaves out the fragment bit because the texts and visibilities depend
                // only on the credential.
                if ((dirtyFlags & 0x32L) != 0) {
                    boolean credentialLiveDataValueNull = viewModelCredentialLiveDataValue == null;
                    if (credentialLiveDataValueNull) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }

                    // Views are fed by getter, not by local name: content goes to leftTextView,
                    // issuer plus time to rightTextView, rank to subtitleView, website to hintView
                    // and username to titleView.
                    if (viewModelCredentialLiveDataValue != null) {
                        viewModelCredentialLiveDataTagValue = viewModelCredentialLiveDataValue.getContent();
                        viewModelCredentialLiveDataRightCredentialValue = viewModelCredentialLiveDataValue.getIssuer();
                        viewModelCredentialLiveDataRightIssuerValue = viewModelCredentialLiveDataValue.getRank();
                        viewModelCredentialLiveDataLeftDesValue = viewModelCredentialLiveDataValue.getWebsite();
                        viewModelCredentialLiveDataTitleValue = viewModelCredentialLiveDataValue.getUsername();
                        viewModelCredentialLiveDataRightDesValue = viewModelCredentialLiveDataValue.getTime();
                    }

                    // container is hidden while there is no credential
                    vmUiCredentialContainerVisibility = credentialLiveDataValueNull ? View.GONE : View.VISIBLE;

                    // String concatenation never gives null here. With issuer "A" and time "B",
                    // rightTextView gets "A\nB"; a null issuer or time appears as the text "null".
                    String rightCredentialConcat = (viewModelCredentialLiveDataRightCredentialValue + "");
                    vmUiRightText = ("" + viewModelCredentialLiveDataRightIssuerValue);
                    // read TextUtils.isEmpty(CredentialDetailViewModel.credentialLiveData.getValue().rank)
                    boolean rightIssuerEmpty = TextUtils.isEmpty(viewModelCredentialLiveDataRightIssuerValue);
                    if ((dirtyFlags & 0x32L) != 0) {
                        if (rightIssuerEmpty) {
                            dirtyFlags |= 0x80L;
                        } else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                    // The issuer and the date, each in its own column.
                    vmUiRightIssuer = (rightCredentialConcat + "\n" + viewModelCredentialLiveDataRightDesValue);
                    // TextUtils.isEmpty tests the raw rank, not the concatenated text, so a null
                    // or empty rank hides the subtitle even though vmUiRightText is then "null" or
                    // "".
                    vmUiSubtitleVisibility = rightIssuerEmpty ? View.GONE : View.VISIBLE;
                }

                // Read under mask 0x3a rather than 0x32, so a fragment change alone still has the
                // current profile for the placeholder.
                if (viewModelCredentialLiveDataValue != null) {
                    // read CredentialDetailViewModel.credentialLiveData.getValue().profile
                    viewModelCredentialLiveDataAvatarValue = viewModelCredentialLiveDataValue.getProfile();
                }
            }
            // medalIconRes is a plain field, not LiveData, so it is re-read only when the view
            // model is set or on full invalidation (0x30). It stays 0 without a view model.
            if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read CredentialDetailViewModel.medalIconRes
                    viewModelMedalIconRes = viewModel.medalIconRes;
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read CredentialDetailViewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Slot 2 holds loading. A null view model clears that registration, as for saving.
                updateLiveDataRegistration(2, viewModelLoading);

                // read CredentialDetailViewModel.loading.getValue()
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : null);
            }
        }

        // The avatar receives only the medal resource id; every other loadImage argument is null
        // or zero.
        if ((dirtyFlags & 0x30L) != 0) {
            BindingAdapters.loadImage(this.avatar, null, null, viewModelMedalIconRes, null, 0, 0.0f, null, null, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // Runs under 0x3a because loadImage receives the fragment as well as the credential's
            // profile.
            BindingAdapters.loadImage(this.placeholder, fragmentGetValue, null, 0, viewModelCredentialLiveDataAvatarValue, 0, 0.0f, null, Boolean.TRUE, null, R.drawable.humuus_shape_circle_placeholder, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingAdapters.setTextValue(this.titleView, 0, viewModelCredentialLiveDataTitleValue);
            this.subtitleView.setVisibility(vmUiSubtitleVisibility);
            BindingAdapters.setTextValue(this.subtitleView, 0, vmUiRightText);
            BindingAdapters.setTextStyled(this.leftTextView, 0, viewModelCredentialLiveDataTagValue, 0, 0, null);
            BindingAdapters.setTextStyled(this.rightTextView, 0, vmUiRightIssuer, 0, 0, null);
            BindingAdapters.setTextValue(this.hintView, 0, viewModelCredentialLiveDataLeftDesValue);
            // When the credential value is null, the container goes GONE. The texts set just above
            // still hold nulls and the "null" strings derived from it.
            this.credentialContainer.setVisibility(vmUiCredentialContainerVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // leftButton follows saving and rightButton follows loading. A null LiveData or a null
            // value unboxes to false, so the button is not pending.
            this.leftButton.setPending(androidxDatabindingViewDataBindingSafeUnboxViewModelSavingGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.rightButton.setPending(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue);
        }
    }
    // flag mapping
        // flag 0 (0x1L): viewModel.saving
        // flag 1 (0x2L): viewModel.credentialLiveData
        // flag 2 (0x4L): viewModel.loading
        // flag 3 (0x8L): fragment
        // flag 4 (0x10L): viewModel
        // flag 5 (0x20L): null
        // flag 6 (0x40L): TextUtils.isEmpty(rightIssuer) ? View.GONE : View.VISIBLE
        // flag 7 (0x80L): TextUtils.isEmpty(rightIssuer) ? View.GONE : View.VISIBLE
        // flag 8 (0x100L): credentialLiveData.getValue() == null ? View.GONE : View.VISIBLE
        // flag 9 (0x200L): credentialLiveData.getValue() == null ? View.GONE : View.VISIBLE
}
