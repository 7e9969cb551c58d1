/*
 * Binds a language-selection card to a DeviceInfoViewModel. Three vertical buttons show which
 * Variant is selected, and those buttons plus an action button follow the model's loading state.
 * setCardItem stores the model and marks it dirty. executeBindings then registers the model's
 * languageState and loadingState LiveData in observer slots 0 and 1, so later value changes come
 * back through onFieldChange, set their own bit and trigger a rebind. Bits: 0x1 languageState, 0x2
 * loadingState, 0x4 cardItem, 0x8 full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.DeviceInfoViewModel;
import app.util2.Variant;

import com.google.android.material.card.MaterialCardView;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalMaterialButtonSingleGroup;

public class LanguageBinding extends CardButtonBinding {

    /**
     * Slots 5 to 7 are filled by id. Slots 0 to 4 come from view tags: the frame, the three
     * variant buttons and the action button.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.bottomCardView, 6);
        sViewsWithIds.put(R.id.languageButtonGroup, 7);
    }
    public long mDirtyFlags = -1L;

    public LanguageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed fields, matching the two LiveData registrations in executeBindings.
        this(bindingComponent, root, 2, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private LanguageBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Object[] bindings) {
        super(bindingComponent, root, localFieldCount
            , (MaterialCardView) bindings[6]
            , (FrameLayout) bindings[0]
            , (VerticalMaterialButton) bindings[3]
            , (VerticalMaterialButton) bindings[2]
            , (VerticalMaterialButtonSingleGroup) bindings[7]
            , (VerticalMaterialButton) bindings[1]
            , (RecyclerView) bindings[5]
            , (HumuusButton) bindings[4]);
        this.frame.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only id 50 is accepted, and it goes through setCardItem so the flag and notification
            // steps stay in one place.
            switch (variableId) {
                case 50: {
                    setCardItem((DeviceInfoViewModel) variable);
                    break;
                }
                default: {
                    variableSet = false;
                }
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for languageState, 1 for
        // loadingState.
        switch (localFieldId) {
            case 0 : {
                return onChangeCardItemLanguageState((LiveData<Variant>) object, fieldId);
            }
            case 1 : {
                return onChangeCardItemLoadingState((LiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeCardItemLanguageState(LiveData<Variant> CardItemLanguageState, int fieldId) {
        // fieldId 0 signals a change of the LiveData value itself. Other ids are not acted on and
        // return false, so no rebind follows.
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
    private boolean onChangeCardItemLoadingState(LiveData<Boolean> CardItemLoadingState, int fieldId) {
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

    @Override
    public void setCardItem(@Nullable DeviceInfoViewModel cardItem) {
        // Replacing the model does not change registrations here. executeBindings re-registers
        // slots 0 and 1 with the new model's LiveData, or with null when the model is null.
        this.cardItem = cardItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceInfoViewModel cardItem = this.cardItem;
        boolean thirdButtonChecked = false;
        boolean firstButtonChecked = false;
        boolean secondButtonChecked = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingState = false;
        boolean androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingStateCompanionFALSE = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd covers a languageState change, a new model or a full refresh. Example: a
            // languageState change alone leaves 0x1; 0x1 & 0xd is non-zero and 0x1 & 0xe is zero,
            // so only the checked states are recomputed and applied.
            if ((dirtyFlags & 0xdL) != 0) {
                final LiveData<Variant> cardItemLanguageStateLiveData = (cardItem != null) ? cardItem.languageState : null;
                updateLiveDataRegistration(0, cardItemLanguageStateLiveData);
                final Variant cardItemLanguageStateValue = (cardItemLanguageStateLiveData != null) ? cardItemLanguageStateLiveData.getValue() : null;

                // Variants are compared by identity with their singleton INSTANCE. A null model,
                // null LiveData or null value leaves all three buttons unchecked.
                thirdButtonChecked = cardItemLanguageStateValue == Variant.ThirdVariant.INSTANCE;
                firstButtonChecked = cardItemLanguageStateValue == Variant.FirstVariant.INSTANCE;
                secondButtonChecked = cardItemLanguageStateValue == Variant.SecondVariant.INSTANCE;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                final LiveData<Boolean> cardItemLoadingStateLiveData = (cardItem != null) ? cardItem.loadingState : null;
                updateLiveDataRegistration(1, cardItemLoadingStateLiveData);
                final Boolean cardItemLoadingStateValue = (cardItemLoadingStateLiveData != null) ? cardItemLoadingStateLiveData.getValue() : null;

                // safeUnbox turns a null Boolean into false, so a missing loading state counts as
                // not loading.
                androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingState = ViewDataBinding.safeUnbox(cardItemLoadingStateValue);

                // the buttons are enabled only while nothing is loading
                androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingStateCompanionFALSE = ViewDataBinding.safeUnbox(Boolean.valueOf(!androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingState));
            }
        }

        // The view updates repeat the masks used above, so views are touched only when their
        // inputs were recomputed; otherwise the default false locals would overwrite the shown
        // state.
        if ((dirtyFlags & 0xdL) != 0) {
            this.firstButton.setChecked(firstButtonChecked);
            this.secondButton.setChecked(secondButtonChecked);
            this.thirdButton.setChecked(thirdButtonChecked);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.firstButton.setEnabled(androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingStateCompanionFALSE);
            this.secondButton.setEnabled(androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingStateCompanionFALSE);
            this.thirdButton.setEnabled(androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingStateCompanionFALSE);
            this.actionButton.setPending(androidXDatabindingViewDataBindingSafeUnboxBooleanLoadingState);
        }
    }
}
