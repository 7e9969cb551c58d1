/*
 * Binds a gender picker screen to an InputGenderViewModel. The screen has three GenderView
 * options, an error label inside a container, and the parent's toolbar image button. The view
 * model's four LiveData values are registered under local field ids 0–3. A change to any of them
 * ORs its own dirty bit, and executeBindings recomputes only the views that depend on that bit.
 * Static icons, strings and click listeners are applied only on a full invalidation. Clicks return
 * through _internalCallbackOnClick, which turns the source id into a setGender or submit call on
 * the current view model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LiveData;

import app.account2.InputGenderViewModel;
import app.api2.Tier;
import callback.ClickHandler;
import com.solranor.imgs.R;

public class GenderSelectBinding extends ImageButtonToolbarBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // toolbar and componentContainerView carry no binding tag, so this table places them at
        // slots 7 and 8. The constructor hands both slots to the parent.
        viewIds.put(com.solranor.imgs.R.id.toolbar, 7);
        viewIds.put(com.solranor.imgs.R.id.componentContainerView, 8);
    }
    /**
     * Bits: 0x1 submittingState, 0x2 genderData, 0x4 loadingState, 0x8 errorMessage, 0x10
     * viewModel, 0x20 full rebind. executeBindings adds 0x40–0x200 to its local copy only, to
     * record the error-message branch.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView sizeLabel;
    @NonNull
    public final com.solranor.humuus.componet.GenderView noneView;
    @NonNull
    public final com.solranor.humuus.componet.GenderView maleView;
    @NonNull
    public final com.solranor.humuus.componet.GenderView femaleView;
    @NonNull
    public final android.widget.LinearLayout container;
    /**
     * The four listeners are built once per binding and reattached on each full rebind. Each
     * carries the number that _internalCallbackOnClick matches as sourceId: 1 for male, 2 for
     * female, 3 for none and 4 for the toolbar button.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback39;
    @Nullable
    public final android.view.View.OnClickListener mCallback37;
    @Nullable
    public final android.view.View.OnClickListener mCallback35;
    @Nullable
    public final android.view.View.OnClickListener mCallback33;

    public GenderSelectBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIds));
    }
    private GenderSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves local field ids 0–3. onFieldChange switches on these ids, and
        // executeBindings passes them to updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[8]
            , (com.solranor.humuus.componet.HumuusImageButton) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[7]
            );
        this.container = (android.widget.LinearLayout) bindings[1];
        this.container.setTag(null);
        this.femaleView = (com.solranor.humuus.componet.GenderView) bindings[3];
        this.femaleView.setTag(null);
        this.maleView = (com.solranor.humuus.componet.GenderView) bindings[2];
        this.maleView.setTag(null);
        this.noneView = (com.solranor.humuus.componet.GenderView) bindings[4];
        this.noneView.setTag(null);
        this.sizeLabel = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[5];
        this.sizeLabel.setTag(null);
        this.imageButton.setTag(null);
        android.widget.LinearLayout root1 = (android.widget.LinearLayout) bindings[0];
        root1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new ClickHandler(this, 4);
        mCallback37 = new ClickHandler(this, 3);
        mCallback35 = new ClickHandler(this, 1);
        mCallback33 = new ClickHandler(this, 2);
        // invalidateAll runs last, so the listeners already exist when the first full rebind
        // attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x20 still passes every mask below, since 0x31, 0x32, 0x34 and 0x38
                // all include it. As a result, every LiveData is reread and every view updated.
                dirtyFlags = 0x20L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 50 is the only variable this binding accepts; any other id returns false.
        if (50 == variableId) {
            setViewModel((app.account2.InputGenderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.account2.InputGenderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every LiveData mask, so a new view model rereads and re-registers
            // all four LiveData values.
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls: 0 submittingState, 1 genderData, 2
        // loadingState, 3 errorMessage. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSubmittingState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelGenderData((androidx.lifecycle.LiveData<app.api2.Tier>) object, fieldId);
            case 2 :
                return onChangeViewModelLoadingStateData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelErrorMessageData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSubmittingState(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelSubmittingState, int fieldId) {
        // Only fieldId 0, the LiveData's value, marks the binding dirty. Returning true signals
        // that a rebind is needed; any other fieldId is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelGenderData(androidx.lifecycle.LiveData<app.api2.Tier> ViewModelGenderData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelLoadingStateData(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoadingStateData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessageData(androidx.lifecycle.LiveData<java.lang.String> ViewModelErrorMessageData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a LiveData change that arrives
        // during this pass sets a new bit for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InputGenderViewModel viewModel = mViewModel;
        boolean viewModelSubmittingStateDataGetValue1 = false;
        boolean viewModelGenderDataGetValueTierOneB = false;
        boolean viewModelGenderDataGetValueTierTwoB = false;
        boolean viewModelGenderDataGetValueTierZeroB = false;
        boolean viewModelLoadingStateDataGetValue1 = false;
        java.lang.String viewModelErrorMessageDataGetValue = null;
        int sizeLabelViewVISIBLEViewGONE = 0;
        float containerResourcesGetDimensionHumuusGeneralGap = 0;

        // 0x3f covers all six input bits. Each inner block tests its own bit plus 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> viewModelSubmittingStateData = null;
                if (viewModel != null) {
                    // read viewModel.submittingState
                    viewModelSubmittingStateData = viewModel.submittingState;
                }
                // Registering even a null LiveData replaces whatever was observed under id 0, so a
                // swapped or cleared view model stops feeding this binding.
                updateLiveDataRegistration(0, viewModelSubmittingStateData);
                // read safeUnbox(viewModel.submittingState.getValue())
                viewModelSubmittingStateDataGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmittingStateData != null ? viewModelSubmittingStateData.getValue() : null);
            }

            // Example: a genderData change sets 0x2, so only this block and the selection updates
            // run. The other three LiveData values keep their earlier registrations.
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<Tier> viewModelGenderData = null;
                if (viewModel != null) {
                    // read viewModel.genderData
                    viewModelGenderData = viewModel.genderData;
                }
                updateLiveDataRegistration(1, viewModelGenderData);
                Tier viewModelGenderDataGetValue = null;
                if (viewModelGenderData != null) {
                    // read viewModel.genderData.getValue()
                    viewModelGenderDataGetValue = viewModelGenderData.getValue();
                }
                // A null value, or any other value, leaves all three flags false, so no option is
                // shown selected.
                viewModelGenderDataGetValueTierOneB = viewModelGenderDataGetValue == Tier.TierOne.INSTANCE;
                viewModelGenderDataGetValueTierZeroB = viewModelGenderDataGetValue == Tier.TierZero.INSTANCE;
                viewModelGenderDataGetValueTierTwoB = viewModelGenderDataGetValue == Tier.TierTwo.INSTANCE;
            }

            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<Boolean> viewModelLoadingStateData = null;
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingStateData = viewModel.loadingState;
                }
                // With no view model or no value yet, the loading flag unboxes to false.
                updateLiveDataRegistration(2, viewModelLoadingStateData);
                // read safeUnbox(viewModel.loadingState.getValue())
                viewModelLoadingStateDataGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingStateData != null ? viewModelLoadingStateData.getValue() : null);
            }

            if ((dirtyFlags & 0x38L) != 0) {
                LiveData<String> viewModelErrorMessageData = null;
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    viewModelErrorMessageData = viewModel.errorMessage;
                }
                updateLiveDataRegistration(3, viewModelErrorMessageData);
                if (viewModelErrorMessageData != null) {
                    // read viewModel.errorMessage.getValue()
                    viewModelErrorMessageDataGetValue = viewModelErrorMessageData.getValue();
                }
                // A null view model also yields a null message, so the label starts hidden.
                boolean viewModelErrorMessageDataGetValueNull = viewModelErrorMessageDataGetValue == null;
                if (viewModelErrorMessageDataGetValueNull) {
                    dirtyFlags |= 0x80L | 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L | 0x100L;
                }
                // a missing error message hides the label and uses the wider gender gap
                sizeLabelViewVISIBLEViewGONE = viewModelErrorMessageDataGetValueNull ? View.GONE : View.VISIBLE;
                // getDimension returns the size in pixels as a float, and that value is passed
                // unchanged to setGap.
                containerResourcesGetDimensionHumuusGeneralGap = this.container.getResources()
                        .getDimension(viewModelErrorMessageDataGetValueNull ? R.dimen.humuus_sign_gender_gap : R.dimen.humuus_general_gap);
            }
        }
        // The container gap and the label's visibility and text are updated together, so the
        // spacing always matches whether the label is shown.
        if ((dirtyFlags & 0x38L) != 0) {
                com.solranor.humuus.componet.BindingAdapters.setGap(this.container, containerResourcesGetDimensionHumuusGeneralGap);
                this.sizeLabel.setVisibility(sizeLabelViewVISIBLEViewGONE);
                com.solranor.humuus.componet.BindingAdapters.setText(this.sizeLabel, viewModelErrorMessageDataGetValue);
        }
        // Runs only on a full invalidation. Icons, strings, text appearance and click listeners do
        // not depend on the view model, so later LiveData changes skip them.
        if ((dirtyFlags & 0x20L) != 0) {
                this.maleView.setIcon(AppCompatResources.getDrawable(this.maleView.getContext(), R.drawable.humuus_icon_gender_male));
                this.maleView.setOnClickListener(mCallback35);
                this.maleView.setText(this.maleView.getResources().getString(R.string.humuus_male));
                this.femaleView.setIcon(AppCompatResources.getDrawable(this.femaleView.getContext(), R.drawable.humuus_icon_gender_female));
                this.femaleView.setOnClickListener(mCallback33);
                this.femaleView.setText(this.femaleView.getResources().getString(R.string.humuus_female));
                this.noneView.setIcon(AppCompatResources.getDrawable(this.noneView.getContext(), R.drawable.humuus_icon_gender_none));
                this.noneView.setOnClickListener(mCallback37);
                this.noneView.setText(this.noneView.getResources().getString(R.string.humuus_not_select));
                com.solranor.humuus.componet.BindingAdapters.setTextAppearance(this.sizeLabel, com.solranor.imgs.R.style.ShapeAppearance_Humuus_MediumComponent, 0);
                this.imageButton.setOnClickListener(mCallback39);
        }
        // Example: TierOne selects only male, TierTwo only female and TierZero only none; any
        // other value clears all three.
        if ((dirtyFlags & 0x32L) != 0) {
                this.maleView.setSelected(viewModelGenderDataGetValueTierOneB);
                this.femaleView.setSelected(viewModelGenderDataGetValueTierTwoB);
                this.noneView.setSelected(viewModelGenderDataGetValueTierZeroB);
        }
        if ((dirtyFlags & 0x34L) != 0) {
                this.imageButton.setEnabled(viewModelLoadingStateDataGetValue1);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                // setPending follows the unboxed submittingState, which is false while unset.
                this.imageButton.setPending(viewModelSubmittingStateDataGetValue1);
        }
    }

    // Dispatches clicks of the ClickHandler listeners by their source id.
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read at click time, so after setViewModel(null) every click is
        // ignored.
        InputGenderViewModel viewModel = mViewModel;
        // Source ids 1–3 come from the male, female and none views. They set TierOne, TierTwo and
        // TierZero, matching the selection checks in executeBindings.
        if (sourceId == 1) {
            if (viewModel != null) {
                viewModel.setGender(Tier.TierOne.INSTANCE);
            }
        }
        else if (sourceId == 2) {
            if (viewModel != null) {
                viewModel.setGender(Tier.TierTwo.INSTANCE);
            }
        }
        else if (sourceId == 3) {
            if (viewModel != null) {
                viewModel.setGender(Tier.TierZero.INSTANCE);
            }
        }
        else if (sourceId == 4) {
            if (viewModel != null) {
                // The toolbar button submits the gender rather than setting one.
                viewModel.submit();
            }
        }
    }
}
