/*
 * Binds a phone-number entry screen to four variables (checked, settingsItem, enabled and
 * listItem) and to three LiveData fields of the list item's view model. Each setter stores its
 * value, sets a dirty bit and requests a rebind. executeBindings recomputes only the values whose
 * bits are set and pushes them into the header, footer, back button, text views and an included
 * card form binding. Clicks on four views go through ClickHandler instances to onClick, which
 * forwards them to the current view model. The included binding mboundView1 shares this binding's
 * invalidation, pending state, lifecycle owner and execution pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.account2.BaseInputPhoneViewModel;
import app.account2.SignViewModelBase;
import app.api.SelectionState;
import app.callback.ClickHandler;
import app.util2.Variant;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class PhoneNumberInputBinding extends app.databinding.ScrollToolbarBinding implements ClickHandler.ClickCallback {

    /**
     * Declares one include inside slot 1: the humuus_include_input_phone_number_with_code layout,
     * whose binding is placed in slot 12 of the 15-slot array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1,
                new String[]{"humuus_include_input_phone_number_with_code"},
                new int[]{12},
                new int[]{R.layout.humuus_include_input_phone_number_with_code});
        // The toolbar and scroll view are found by id and go into slots 13 and 14; the other slots
        // come from view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.scrollView, 14);
    }

    /**
     * Each listener carries a source id from 1 to 4 that onClick switches on. The listeners are
     * attached to views only on a full refresh.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback3;
    @Nullable
    public final View.OnClickListener mCallback4;

    /**
     * Dirty bits: 0x1 loadingState, 0x2 submittingState, 0x4 errorMessage, 0x8 checked, 0x10
     * settingsItem, 0x20 enabled, 0x40 listItem, 0x80 full refresh. The field starts with all bits
     * set until the constructor's invalidateAll replaces it with 0x80.
     */
    public long mDirtyFlags = -1L;

    /**
     * Binding of the included card form layout, nested so that its bindings run within this
     * binding's pass.
     */
    @Nullable
    public final CardFormBinding mboundView1;

    @NonNull
    public final ImageView mboundView10;

    @NonNull
    public final ImageView mboundView11;

    @NonNull
    public final VerticalTextAppearanceView mboundView2;

    @NonNull
    public final MaterialTextView mboundView3;

    @NonNull
    public final ImageView mboundView9;


    public PhoneNumberInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observed fields, one per LiveData slot used in executeBindings: loading,
        // submitting and error message.
        this(bindingComponent, root, 3, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }


    private PhoneNumberInputBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount,
                (ScrollView) bindings[14],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[4],
                (HumuusImageButton) bindings[7],
                (LinearLayout) bindings[8],
                (MaterialToolbar) bindings[13],
                (VerticalTextAppearanceView) bindings[6]);

        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[1]).setTag(null);

        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);

        this.mboundView1 = (CardFormBinding) bindings[12];
        // Registers the included binding as a child so that it shares this binding's rebind
        // scheduling.
        setContainedBinding(this.mboundView1);

        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);

        this.mboundView2 = (VerticalTextAppearanceView) bindings[2];
        this.mboundView2.setTag(null);

        this.mboundView3 = (MaterialTextView) bindings[3];
        this.mboundView3.setTag(null);

        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);

        this.container.setTag(null);
        this.footer.setTag(null);
        this.backButton.setTag(null);
        this.header.setTag(null);
        this.titleView.setTag(null);

        setRootTag(root);
        // The listeners are created after the views are mapped and before invalidateAll, so the
        // first executeBindings pass can attach them.
        mCallback4 = new ClickHandler(this, 4);
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ClickHandler(this, 3);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // The view model is read at click time, so a click after setListItem reaches the new model
        // without re-attaching listeners, and a click with no model is ignored. Source 1 is the
        // back button and calls submit. Sources 2, 3 and 4 come from mboundView9, mboundView10 and
        // mboundView11 and send the decline, third-party info and retry events.
        switch (sourceId) {
            case 1: {
                BaseInputPhoneViewModel listItem = this.listItem;
                if (listItem != null) {
                    listItem.submit();
                }
                break;
            }
            case 2: {
                BaseInputPhoneViewModel listItem = this.listItem;
                if (listItem != null) {
                    listItem.onUiState(SelectionState.UiEventDecline.INSTANCE);
                }
                break;
            }
            case 3: {
                BaseInputPhoneViewModel listItem = this.listItem;
                if (listItem != null) {
                    listItem.onUiState(SelectionState.ThirdPartyInfo.INSTANCE);
                }
                break;
            }
            case 4: {
                BaseInputPhoneViewModel listItem = this.listItem;
                if (listItem != null) {
                    listItem.onUiState(SelectionState.UiEventRetry.INSTANCE);
                }
                break;
            }
        }
    }

    @Override
    public void setSettingsItem(@Nullable Variant outputItem) {
        this.settingsItem = outputItem;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Property id 17 matches the setVariable case that routes here.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Fields are read after the flags are cleared, so a setter that races with this pass marks
        // a new bit and schedules another pass.
        final boolean checked = this.checked;
        final Variant outputItem = this.settingsItem;
        final boolean enabled = this.enabled;
        final SignViewModelBase viewModel = this.listItem;

        int checkedViewVISIBLEViewGONE = 0;
        int outputItemNotThirdViewVISIBLEViewGONE = 0;
        int outputItemEqualsThirdViewVISIBLEViewGONE = 0;
        int enabledViewVISIBLEViewGONE = 0;
        int viewModelErrorMessageIsNullViewGONEViewVISIBLE = 0;
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelLoadingState = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelSubmittingState = false;
        String viewModelErrorMessage = null;

        // Example: setChecked(true) leaves 0x8, and 0x8 & 0x88 is non-zero, so the header becomes
        // VISIBLE. The other masks miss, and their views keep their current state.
        if ((dirtyFlags & 0x88L) != 0) {
            if ((dirtyFlags & 0x88L) != 0) {
                if (checked) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            checkedViewVISIBLEViewGONE = (checked) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Both flags compare by identity with the ThirdVariant singleton. A null settingsItem
            // counts as not third, so mboundView3 shows and mboundView2 is gone.
            boolean outputItemNotThird = outputItem != Variant.ThirdVariant.INSTANCE;
            boolean outputItemEqualsThird = outputItem == Variant.ThirdVariant.INSTANCE;
            if ((dirtyFlags & 0x90L) != 0) {
                if (outputItemNotThird) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x90L) != 0) {
                if (outputItemEqualsThird) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }

            outputItemNotThirdViewVISIBLEViewGONE = (outputItemNotThird) ? View.VISIBLE : View.GONE;
            outputItemEqualsThirdViewVISIBLEViewGONE = (outputItemEqualsThird) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            if ((dirtyFlags & 0xa0L) != 0) {
                if (enabled) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            enabledViewVISIBLEViewGONE = (enabled) ? View.VISIBLE : View.GONE;
        }
        // 0xC7 covers any LiveData change, a new view model or a full refresh. Each inner mask
        // then narrows to one LiveData, so only changed values are re-read and re-registered.
        if ((dirtyFlags & 0xC7L) != 0) {
            if ((dirtyFlags & 0xC1L) != 0) {
                final LiveData<Boolean> viewModelLoadingStateLiveData = (viewModel != null) ? viewModel.loadingState : null;
                // Registering slot 0 replaces any observer held on the old view model's LiveData,
                // and a null LiveData clears the slot.
                updateLiveDataRegistration(0, viewModelLoadingStateLiveData);
                androidXDatabindingViewDataBindingSafeUnboxViewModelLoadingState = ViewDataBinding.safeUnbox(
                        (viewModelLoadingStateLiveData != null) ? viewModelLoadingStateLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0xC2L) != 0) {
                final LiveData<Boolean> viewModelSubmittingStateLiveData = (viewModel != null) ? viewModel.submittingState : null;
                updateLiveDataRegistration(1, viewModelSubmittingStateLiveData);
                androidXDatabindingViewDataBindingSafeUnboxViewModelSubmittingState = ViewDataBinding.safeUnbox(
                        (viewModelSubmittingStateLiveData != null) ? viewModelSubmittingStateLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0xC4L) != 0) {
                final LiveData<String> viewModelErrorMessageLiveData = (viewModel != null) ? viewModel.errorMessage : null;
                updateLiveDataRegistration(2, viewModelErrorMessageLiveData);
                // With no view model or no LiveData, the message stays null, which hides the title
                // view.
                if (viewModelErrorMessageLiveData != null) {
                    viewModelErrorMessage = viewModelErrorMessageLiveData.getValue();
                }
                boolean viewModelErrorMessageIsNull = viewModelErrorMessage == null;
                if ((dirtyFlags & 0xC4L) != 0) {
                    if (viewModelErrorMessageIsNull) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                viewModelErrorMessageIsNullViewGONEViewVISIBLE = (viewModelErrorMessageIsNull) ? View.GONE : View.VISIBLE;
            }
        }


        // Runs only on a full refresh (0x80), as invalidateAll does at construction. The
        // listeners, the HTML text and the title appearance are set then and not redone on later
        // variable changes.
        if ((dirtyFlags & 0x80L) != 0) {
            this.mboundView10.setOnClickListener(mCallback3);
            this.mboundView11.setOnClickListener(mCallback4);
            BindingAdapters.BindHtml(this.mboundView2, mboundView2.getResources().getString(R.string.humuus_phone_number), 0);
            this.mboundView9.setOnClickListener(mCallback2);
            this.backButton.setOnClickListener(mCallback1);
            BindingAdapters.setTextAppearance(this.titleView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            this.mboundView2.setVisibility(outputItemEqualsThirdViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(outputItemNotThirdViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            this.container.setVisibility(enabledViewVISIBLEViewGONE);
            this.footer.setVisibility(enabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The back button is enabled exactly when the loading state is true; safeUnbox makes a
            // null value false, which disables it.
            this.backButton.setEnabled(androidXDatabindingViewDataBindingSafeUnboxViewModelLoadingState);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.backButton.setPending(androidXDatabindingViewDataBindingSafeUnboxViewModelSubmittingState);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.header.setVisibility(checkedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.titleView.setVisibility(viewModelErrorMessageIsNullViewGONEViewVISIBLE);
            // Runs on the same mask as the visibility call, so the text is set to null while the
            // view is hidden.
            BindingAdapters.BindText(this.titleView, viewModelErrorMessage);
        }
        // Runs the included binding's pending work at the end of this pass.
        executeBindingsOn(mboundView1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }


    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setListItem(@Nullable BaseInputPhoneViewModel listItem) {
        this.listItem = listItem;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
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
        // Pending work in the included binding counts as pending here, since its bindings execute
        // from this binding's pass.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        // Forces the included form to refresh fully as well, so both are rebuilt together.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot passed to updateLiveDataRegistration. In each handler,
        // fieldId 0 means the LiveData value changed; other ids return false without a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingState((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelSubmittingState((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelErrorMessage((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(LiveData<Boolean> ViewModelLoadingState, int fieldId) {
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
    private boolean onChangeViewModelSubmittingState(LiveData<Boolean> ViewModelSubmittingState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(LiveData<String> ViewModelErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its own LiveData observers follow the same
        // lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Each id maps to its setter: ids 41 and 39 unbox a Boolean, and an unknown id returns
        // false.
        switch (variableId) {
            case 41 :
                setChecked((Boolean) object);
                return true;
            case 17 :
                setSettingsItem((Variant) object);
                return true;
            case 39 :
                setEnabled((Boolean) object);
                return true;
            case 50 :
                setListItem((BaseInputPhoneViewModel) object);
                return true;
        }
        return false;
    }
}
