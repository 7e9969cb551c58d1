/*
 * Binds a tab host whose parent owns the bottom navigation, the root container and the tab content
 * frame. A progress bar is shown while the HomeViewModel's loading LiveData holds true. Setting
 * the view model, or a change in that LiveData, sets a dirty bit. executeBindings then
 * re-registers the LiveData under local id 0 and updates the bar's visibility.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainTabBinding extends BottomNavBinding  {

    @Nullable
    public static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // The two untagged views go to slots 2 and 3. Slot 0 is the root LinearLayout, which the
        // constructor passes to the parent as container.
        viewIds.put(com.solranor.imgs.R.id.tabContentContainer, 2);
        viewIds.put(com.solranor.imgs.R.id.bottomNavigation, 3);
    }
    /**
     * Bits: 0x1 loading value, 0x2 view model, 0x4 full rebind. 0x8 and 0x10 appear only on the
     * local copy in executeBindings, recording which branch of the loading check was taken.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.ProgressBar progressBar;

    public MainTabBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIds));
    }
    private MainTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves local field id 0, which both onFieldChange and updateLiveDataRegistration
        // use for the loading LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        // container is the root view from slot 0, so its tag is cleared here rather than through a
        // local.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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
        if (50 == variableId) {
            setViewModel((home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Any of the three bits passes the 0x7 mask, so a new view model rereads and
            // re-registers the LiveData.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadingState(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelLoadingState, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, the LiveData's value, counts as a change; other field ids leave the
            // flags untouched.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        home.HomeViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoadingState = null;
        java.lang.Boolean viewModelLoadingStateGetValue = null;
        int viewModelLoadingStateGetValueViewVISIBLEViewGONE = 0;
        boolean viewModelLoadingStateGetValue1 = false;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                // Passing null when there is no view model drops any earlier observer under id 0.
                updateLiveDataRegistration(0, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState.getValue()
                    viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
                }


                // read safeUnbox(viewModel.loadingState.getValue())
                viewModelLoadingStateGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingStateGetValue);
            // Example: a value of true records 0x10 and makes the bar VISIBLE. false, null or a
            // missing view model record 0x8 and make it GONE.
            if((dirtyFlags & 0x7L) != 0) {
                        if(viewModelLoadingStateGetValue1) {
                                dirtyFlags |= 0x10L;
                            }
                        else {
                                dirtyFlags |= 0x8L;
                            }
                    }


                    // read safeUnbox(viewModel.loadingState.getValue()) ? viewVISIBLE : viewGone
                    viewModelLoadingStateGetValueViewVISIBLEViewGONE = ((viewModelLoadingStateGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        if ((dirtyFlags & 0x7L) != 0) {
                // The bar is updated on every pass, since each of the three bits can change the
                // loading value.
                this.progressBar.setVisibility(viewModelLoadingStateGetValueViewVISIBLEViewGONE);
        }
    }
}
