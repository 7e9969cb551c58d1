/*
 * Binds the register screen's views to a Variant item and a PhoneInputViewModel, each set through
 * setVariable or its own setter. Every change becomes a bit in mDirtyFlags: the two setters and
 * the observers on four LiveData fields (phoneText, finishedState, loadingState, error as local
 * ids 0 to 3) OR in their bit, and executeBindings snapshots and clears the flags, recomputes only
 * values whose inputs are dirty and pushes them into the views. Checkbox toggles and button clicks
 * return through CheckedListener and ClickHandler objects built around this binding. The checkbox
 * writes isSubmitting and finishedState, finishedState enables the button, and the click sets
 * loadingState and launches sign-up in viewModelScope.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import app.account2.PhoneInputViewModel;
import app.account2.SubmitCoroutine;
import callback.CheckedListener;
import callback.ClickHandler;
import app.api2.SigninStartRequest;
import app.util2.Variant;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.humuus.componet.HorizontalCenterCheckbox;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Register screen: shows the phone text, a license checkbox tied to viewModel.isSubmitting, and a
 * submit button that starts sign-up for viewModel's session.
 */
public class LicenseRegisterBinding extends DetailBinding2 implements ClickHandler.ClickCallback, CheckedListener.CheckedHandler {

    /**
     * Views with ids but no binding expression: the toolbar goes to slot 8 and licenseContainer to
     * slot 9 of the bindings array, while the bound views are located by their binding tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.licenseContainer, 9);
    }
    
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to
     * 0x40.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final VerticalTextAppearanceView primaryView;
    @NonNull
    public final MaterialTextView secondaryText;
    @NonNull
    public final HorizontalCenterCheckbox acceptCheckbox;
    /**
     * ClickHandler holding this binding as its callback with source id 2; it is attached to button
     * on a full rebind.
     */
    @Nullable
    public final View.OnClickListener mCallback9;
    /**
     * CheckedListener holding this binding as its handler with source id 1; it is attached to
     * acceptCheckbox on a full rebind.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback8;

    public LicenseRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: root at 0, bound views 1 to 7, and the two id-only views at 8 and 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private LicenseRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 4 is the number of LiveData fields this binding observes, matching the local ids handled
        // in onFieldChange.
        super(bindingComponent, root, 4
                , (MaterialTextView) bindings[3]
                , (LinearLayout) bindings[9]
                , (VerticalTextAppearanceView) bindings[5]
                , (HumuusImageButton) bindings[7]
                , (MaterialToolbar) bindings[8]
                , (VerticalTextAppearanceView) bindings[6]
                );
        // mapBindings found these views by their binding tags; clearing each tag once the view is
        // mapped leaves the view tags free for other use.
        this.titleText.setTag(null);
        this.leftView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.primaryView = (VerticalTextAppearanceView) bindings[1];
        this.primaryView.setTag(null);
        this.secondaryText = (MaterialTextView) bindings[2];
        this.secondaryText.setTag(null);
        this.acceptCheckbox = (HorizontalCenterCheckbox) bindings[4];
        this.acceptCheckbox.setTag(null);
        this.button.setTag(null);
        this.rightView.setTag(null);
        setRootTag(root);
        // Both listeners exist before invalidateAll requests the first rebind, which is the pass
        // that attaches them.
        mCallback9 = new ClickHandler(this, 2);
        mCallback8 = new CheckedListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone marks a full rebind; executeBindings treats it as dirtying everything
                // because every mask it tests (0x50, 0x60, 0x61, 0x62, 0x64, 0x68, 0x6f) includes
                // 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 17 maps to the item and 50 to the view model; any other id returns false so
        // the caller knows this layout has no such variable.
        if (17 == variableId) {
            setItem((Variant) variable);
        }
        else if (50 == variableId) {
            setViewModel((PhoneInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable Variant item) {
        this.mItem = item;
        synchronized(this) {
            // Bit 0x10 is read only through mask 0x50, so a new item recomputes just the two
            // Variant-driven visibilities and touches no view-model value.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PhoneInputViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x20 appears in masks 0x60 to 0x6f, so a new view model rereads every view-model
            // value and moves all four LiveData observers to the new object.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls in executeBindings: 0 phoneText, 1
        // finishedState, 2 loadingState, 3 error; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPhoneText((LiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelFinishedState((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelLoadingState((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelError((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPhoneText(LiveData<String> viewModelPhoneText, int fieldId) {
        // Only field id 0 is treated as a change; any other id returns false and leaves the flags
        // alone.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x1 reruns only the phone text into titleText, under mask 0x61.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelFinishedState(LiveData<Boolean> viewModelFinishedState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x2 reruns only the button's enabled state, under mask 0x62.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelLoadingState(LiveData<Boolean> viewModelLoadingState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x4 reruns only the button's pending state, under mask 0x64.
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelError(LiveData<String> viewModelError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            // Bit 0x8 reruns only the error view's text and visibility, under mask 0x68.
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change arriving during this pass
            // sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Variant viewModelItem = this.mItem;
        PhoneInputViewModel viewModel = this.mViewModel;
        // bits 0x1-0x8: view model LiveData fields, 0x10: item, 0x20: viewModel, 0x40: full rebind
        long itemFlags = dirtyFlags & 0x50L;
        int secondaryTextVisibility;
        int primaryViewVisibility;
        // Example: with the item equal to FirstVariant, primaryView is VISIBLE and secondaryText
        // GONE; any other item, null included, gives the reverse.
        if (itemFlags != 0) {
            Variant.FirstVariant firstVariant = Variant.FirstVariant.INSTANCE;
            boolean notFirstVariant = viewModelItem != firstVariant;
            boolean isFirstVariant = viewModelItem == firstVariant;
            if (itemFlags != 0) {
                dirtyFlags |= notFirstVariant ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= isFirstVariant ? 0x1000L : 0x800L;
            }
            secondaryTextVisibility = notFirstVariant ? View.VISIBLE : View.GONE;
            primaryViewVisibility = isFirstVariant ? View.VISIBLE : View.GONE;
        } else {
            // These zeros are never applied, because the views are updated only under the same
            // 0x50 mask that was clear here.
            primaryViewVisibility = 0;
            secondaryTextVisibility = 0;
        }

        boolean viewModelIsSubmitting;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue;
        int viewModelErrorVisibility;
        String viewModelErrorGetValue;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelFinishedStateGetValue;
        String viewModelPhoneGetValue;
        // 0x6f covers the four LiveData bits plus the view model and full-rebind bits; an
        // item-only change (0x10) skips this whole block.
        if ((dirtyFlags & 0x6fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<String> viewModelPhoneText;
                if (viewModel != null) {
                    viewModelPhoneText = viewModel.phoneText;
                } else {
                    viewModelPhoneText = null;
                }
                // Registering under local id 0 moves the observer to the current phoneText, or
                // drops it when the view model is null, so later updates reach
                // onChangeViewModelPhoneText.
                updateLiveDataRegistration(0, viewModelPhoneText);
                if (viewModelPhoneText != null) {
                    viewModelPhoneGetValue = viewModelPhoneText.getValue();
                } else {
                    viewModelPhoneGetValue = null;
                }
            } else {
                viewModelPhoneGetValue = null;
            }
            // isSubmitting is a plain field, not LiveData, so it is reread only when the view
            // model or full-rebind bit (0x60) is set; a change to it alone marks no bit, and a
            // null view model gives false.
            viewModelIsSubmitting = (dirtyFlags & 0x60L) != 0 && viewModel != null ? viewModel.isSubmitting : false;
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> viewModelFinishedState;
                if (viewModel != null) {
                    viewModelFinishedState = viewModel.finishedState;
                } else {
                    viewModelFinishedState = null;
                }
                updateLiveDataRegistration(1, viewModelFinishedState);
                // safeUnbox turns a null view model, null LiveData or unset value into false, so
                // the button stays disabled until finishedState holds true.
                androidxDatabindingViewDataBindingSafeUnboxViewModelFinishedStateGetValue = ViewDataBinding.safeUnbox(viewModelFinishedState != null ? viewModelFinishedState.getValue() : null);
            } else {
                androidxDatabindingViewDataBindingSafeUnboxViewModelFinishedStateGetValue = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<Boolean> viewModelLoadingState;
                if (viewModel != null) {
                    viewModelLoadingState = viewModel.loadingState;
                } else {
                    viewModelLoadingState = null;
                }
                updateLiveDataRegistration(2, viewModelLoadingState);
                // Same unboxing: a missing loadingState value leaves the button not pending.
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue = ViewDataBinding.safeUnbox(viewModelLoadingState != null ? viewModelLoadingState.getValue() : null);
            } else {
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue = false;
            }
            long errorFlags = dirtyFlags & 0x68L;
            if (errorFlags != 0) {
                LiveData<String> viewModelError;
                if (viewModel != null) {
                    viewModelError = viewModel.error;
                } else {
                    viewModelError = null;
                }
                updateLiveDataRegistration(3, viewModelError);
                if (viewModelError != null) {
                    viewModelErrorGetValue = viewModelError.getValue();
                } else {
                    viewModelErrorGetValue = null;
                }
                boolean viewModelErrorContentNull = viewModelErrorGetValue == null;
                if (errorFlags != 0) {
                    dirtyFlags |= viewModelErrorContentNull ? 0x100L : 0x80L;
                }
                // A null error hides rightView; any non-null text shows it.
                viewModelErrorVisibility = viewModelErrorContentNull ? View.GONE : View.VISIBLE;
            } else {
                viewModelErrorGetValue = null;
                viewModelErrorVisibility = 0;
            }
        } else {
            // These defaults are never pushed to views: every update below tests a mask that needs
            // a view-model, LiveData or full-rebind bit, all clear on this branch.
            androidxDatabindingViewDataBindingSafeUnboxViewModelFinishedStateGetValue = false;
            androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue = false;
            viewModelErrorGetValue = null;
            viewModelPhoneGetValue = null;
            viewModelErrorVisibility = 0;
            viewModelIsSubmitting = false;
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The phone text, not a label, fills titleText.
            TextViewBindingAdapter.setText(this.titleText, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Fixed settings run only on a full rebind (0x40): the flag, title string, both
            // listeners and the error view's shape style never change afterwards.
            BindingAdapters.bindFlag(this.leftView, true);
            VerticalTextAppearanceView primaryView = this.primaryView;
            BindingAdapters.bindTitle(primaryView, primaryView.getResources().getString(R.string.humuus_register_account), 0);
            this.acceptCheckbox.setOnCheckedChangeListener(mCallback8);
            this.button.setOnClickListener(mCallback9);
            BindingAdapters.bindStyle(this.rightView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.primaryView.setVisibility(primaryViewVisibility);
            this.secondaryText.setVisibility(secondaryTextVisibility);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // setChecked can fire mCallback8, which writes the same value back into isSubmitting
            // and finishedState.
            this.acceptCheckbox.setChecked(viewModelIsSubmitting);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Enabled only while finishedState is true, which the checkbox sets through
            // onCheckedChanged.
            this.button.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelFinishedStateGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Pending mirrors loadingState, which the click handler turns on.
            this.button.setPending(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingStateGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Visibility and text come from the same error value read in this pass, so they cannot
            // disagree.
            this.rightView.setVisibility(viewModelErrorVisibility);
            BindingAdapters.setVerticalText(this.rightView, viewModelErrorGetValue);
        }
    }

    /**
     * Copies the checkbox state into both the plain field and finishedState. With no view model the
     * change is dropped.
     */
    @Override
    public final void onCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        PhoneInputViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.isSubmitting = callbackArg_1;
            // Setting finishedState marks bit 0x2 through its observer, so the button's enabled
            // state follows the checkbox on the next rebind; LiveData.setValue needs the main
            // thread, where the checkbox callback runs.
            viewModel.finishedState.setValue(callbackArg_1);
        }
    }

    /**
     * Clears errorState and sets loadingState before launching. The coroutine runs in
     * viewModelScope, so clearing the view model cancels it.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        PhoneInputViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.getErrorState().setValue(null);
            // Setting loadingState here marks bit 0x4, so the button turns pending from the click
            // itself rather than from inside the coroutine.
            viewModel.loadingState.setValue(Boolean.TRUE);
            // The request carries the session id, not the phoneText LiveData shown in titleText.
            SigninStartRequest request = new SigninStartRequest(viewModel.getSessionID());
            // launch returns at once; nothing here reads loadingState, so each click with a view
            // model launches a new SubmitCoroutine with its own request.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new SubmitCoroutine(request, viewModel, null));
        }
    }
}
