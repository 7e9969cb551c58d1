/*
 * Binds a toolbar layout with one button to a VerifyBaseViewModel. The view model's isLoading
 * LiveData is observed through local field 0, and each change re-runs executeBindings, which sets
 * the button's pending state from the current value. A click on the button goes through
 * ClickHandler to onClick, which launches UploadAddressBookCoroutine in the view model's scope.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import app.account2.UploadAddressBookCoroutine;
import app.account2.VerifyBaseViewModel;
import app.callback.ClickHandler;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.imgs.R;

public class ButtonToolbarBinding extends ToolbarFragmentBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }
    /**
     * Bits: 0x1 means isLoading emitted, 0x2 the view model was replaced, and 0x4 a full rebind
     * from invalidateAll.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final HumuusButton button;
    // listeners
    @Nullable
    public final View.OnClickListener clickListener;

    public ButtonToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ButtonToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the isLoading LiveData.
        super(bindingComponent, root, 1
                , (MaterialToolbar) bindings[2]
                );
        ((LinearLayout) bindings[0]).setTag(null);
        this.button = (HumuusButton) bindings[1];
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        VerifyBaseViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Without a view model the click does nothing. Each click that finds one launches its own
        // coroutine, tied to viewModelScope and cancelled when the view model is cleared.
        if (viewModelJavaLangObjectNull) {
            // starts the coroutine in the view model's scope
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new UploadAddressBookCoroutine(viewModel, null));
        }
    }

    @Override
    public void setViewModel(@Nullable VerifyBaseViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VerifyBaseViewModel viewModel = mViewModel;
        // viewModel.isLoading.getValue(), unboxed
        boolean viewModelIsLoadingGetValue = false;
        // 0x7 means any change, so isLoading is re-read whenever the view model, its LiveData
        // value or the whole binding changes.
        long loadingDirtyFlags = dirtyFlags & 0x7L;

        if (loadingDirtyFlags != 0) {
                LiveData<Boolean> viewModelIsLoading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    viewModelIsLoading = viewModel.isLoading;
                }
                // Moves the observation in slot 0 to the current view model's LiveData. A null
                // view model leaves nothing observed.
                updateLiveDataRegistration(0, viewModelIsLoading);
                // A null LiveData or a null value unboxes to false, so setPending receives false.
                viewModelIsLoadingGetValue = ViewDataBinding.safeUnbox(viewModelIsLoading != null ? viewModelIsLoading.getValue() : null);
        }
        // Example: isLoading emits true, so the flags are 0x1. 0x1 & 0x4 is 0, so the listener is
        // not reattached, while 0x1 & 0x7 is nonzero, so setPending(true) runs.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(clickListener);
        }
        if (loadingDirtyFlags != 0) {
            this.button.setPending(viewModelIsLoadingGetValue);
        }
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(LiveData<Boolean> ViewModelIsLoading, int fieldId) {
        // Returning true makes the binding schedule a rebind with bit 0x1 set.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setViewModel((VerifyBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
