/*
 * Binds a nickname input screen with three parts: an edit text prefilled from the view model, an
 * action button whose enabled and pending states follow two LiveData values, and an error view
 * shown only while an error message is set. executeBindings registers three LiveData fields of the
 * view model under local ids 0, 1 and 2. Their changes arrive through onFieldChange, which sets
 * the matching dirty bit, while setViewModel and invalidateAll set the view-model and
 * full-invalidate bits. executeBindings takes and clears the bits under lock, reads only the parts
 * whose masks are hit, then writes each view under the same mask.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.imgs.R;

import app.account2.InputNickNameViewModel;

public class NickNameBinding extends InputBarBinding  {

    /**
     * Ids 4 to 7 are found by view id. Slot 0 is the root, and slots 1 to 3 hold the edit text,
     * the error view and the action button, which are found by tag.
     */
    @Nullable
    public static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.toolbar, 4);
        viewIdMap.put(R.id.componentContainerView, 5);
        viewIdMap.put(R.id.nickNameContainerView, 6);
        viewIdMap.put(R.id.cardView, 7);
    }
    // views
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView mboundView2;

    public NickNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
    }
    private NickNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData registrations that executeBindings and onFieldChange use.
        super(bindingComponent, root, 3
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.solranor.verticalwidget.VerticalTextAppearanceEditText) bindings[1]
            , (com.solranor.humuus.componet.HumuusImageButton) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[4]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.mboundView2 = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[2];
        this.mboundView2.setTag(null);
        this.editText.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, because every mask tested in executeBindings includes it.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the view-model id is accepted; every other id returns false.
        if (50 == variableId) {
            setViewModel((app.account2.InputNickNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InputNickNameViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x8 appears in every mask except 0x10 alone, so a new view model rereads all
            // three LiveData fields and the nickname.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is loadingState, 1 is
        // submittingState and 2 is errorMessage.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPending((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelError((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelEnable, int fieldId) {
        // fieldId 0 means the LiveData value changed. Returning true makes the base class schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPending(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelPending, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(androidx.lifecycle.LiveData<java.lang.String> ViewModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the bits under the lock, so a LiveData change during binding
        // is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEnable = null;
        java.lang.String viewModelValue = null;
        boolean viewModelErrorViewModelErrorGetValueNull = false;
        java.lang.String viewModelErrorGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelError = null;
        app.account2.InputNickNameViewModel viewModel = this.viewModel;
        boolean viewModelPendingGetValue = false;
        int viewModelErrorViewModelErrorGetValueNullViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPending = null;
        boolean viewModelEnableGetValue = false;

        // Bits: 0x1 loadingState, 0x2 submittingState, 0x4 errorMessage, 0x8 view model, 0x10 full invalidate. 0x1f
        // matches any of them. Each block's mask is its own bit plus 0x8 and 0x10. For example,
        // 0x19 = 0x10 | 0x8 | 0x1 for loadingState, so swapping the view model or invalidating refreshes
        // every view that depends on it.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelEnable = viewModel.loadingState;
                    }
                // Passing null when there is no view model drops any registration left on a
                // previous view model's LiveData.
                updateLiveDataRegistration(0, viewModelEnable);


                // safeUnbox turns a null Boolean into false, so the submit button stays disabled
                // until loadingState holds a value.
                if (viewModelEnable != null) {
                    // read viewModel.loadingState.getValue()
                    viewModelEnableGetValue = ViewDataBinding.safeUnbox(viewModelEnable.getValue());
                }
            }
            // nickName is a plain property and is not observed. It reaches the nick name field only on a
            // new view model or a full invalidate.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nickName
                        viewModelValue = viewModel.getNickName();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.submittingState
                        viewModelPending = viewModel.submittingState;
                    }
                updateLiveDataRegistration(1, viewModelPending);


                // A null submittingState value unboxes to false, so the button is then not shown
                // as pending.
                if (viewModelPending != null) {
                    // read viewModel.submittingState.getValue()
                    viewModelPendingGetValue = ViewDataBinding.safeUnbox(viewModelPending.getValue());
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelError = viewModel.errorMessage;
                    }
                updateLiveDataRegistration(2, viewModelError);


                // errorMessage stays registered even while its value is null, so a later message
                // still arrives through onFieldChange.
                if (viewModelError != null) {
                    // read viewModel.errorMessage.getValue()
                    viewModelErrorGetValue = viewModelError.getValue();
                }


                // read viewModel.errorMessage.getValue() == null
                viewModelErrorViewModelErrorGetValueNull = (viewModelErrorGetValue) == (null);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelErrorViewModelErrorGetValueNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
                viewModelErrorViewModelErrorGetValueNullViewGONEViewVISIBLE = ((viewModelErrorViewModelErrorGetValueNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Visibility and text are written together. A null message hides the view and passes null
        // to bindText; any non-null message, even an empty string, makes the view VISIBLE.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView2.setVisibility(viewModelErrorViewModelErrorGetValueNullViewGONEViewVISIBLE);
            com.solranor.humuus.componet.BindingAdapters.bindText(this.mboundView2, viewModelErrorGetValue);
        }
        // The shape appearance depends on no variable, so it is applied only on a full invalidate.
        if ((dirtyFlags & 0x10L) != 0) {

            com.solranor.humuus.componet.BindingAdapters.bindShapeAppearance(this.mboundView2, com.solranor.imgs.R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.solranor.humuus.componet.BindingAdapters.bindText(this.editText, viewModelValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Enabled and pending have separate masks, 0x19 and 0x1a. A submittingState change
            // therefore rewrites only the pending state and leaves enabled untouched, and a
            // loadingState change does the reverse.
            this.actionButton.setEnabled(viewModelEnableGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.actionButton.setPending(viewModelPendingGetValue);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingState
        flag 1 (0x2L): viewModel.submittingState
        flag 2 (0x4L): viewModel.errorMessage
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
