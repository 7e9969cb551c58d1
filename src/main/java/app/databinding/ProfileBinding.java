/*
 * Drives a form screen with several parts: a title or subtitle chosen by the member variant, a
 * label shown while loading, a button whose enabled and pending states follow the view model's
 * completed and loading LiveData, and an error view fed by its error message. The setters set bits
 * 0x8 (member), 0x10 (loading) and 0x20 (view model). Changes inside the three observed LiveData
 * arrive through onFieldChange as 0x1, 0x2 and 0x4, and invalidateAll sets 0x40. A click on the
 * button submits the view model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.account2.InputListener;
import app.account2.SignUpViewModelState;
import callback.ClickHandler;
import app.util2.Variant;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class ProfileBinding extends SettingsBinding implements ClickHandler.ClickCallback {

    /**
     * These views are looked up by id rather than by binding tag, placed in mapBindings slots 7 to
     * 9, and handed to the base class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.cardView, 9);
    }
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @NonNull
    public final MaterialTextView subtitleView;
    /**
     * Click listener built over this binding with source id 1; it is attached to backButton only
     * in the full-refresh pass.
     */
    @Nullable
    public final View.OnClickListener mCallback1;

    public long dirtyFlags = -1;

    public ProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one observation slot for each LiveData the view model exposes: completed
        // (0), loading (1) and error message (2).
        super(bindingComponent, root, 3
                , (MaterialCardView) bindings[9]
                , (ScrollView) bindings[8]
                , (HumuusImageButton) bindings[6]
                , (MaterialToolbar) bindings[7]
                , (TextInputEditText) bindings[3]
                , (VerticalTextAppearanceView) bindings[4]
                , (VerticalTextAppearanceView) bindings[5]
        );
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleView = (VerticalTextAppearanceView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (MaterialTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.backButton.setTag(null);
        this.inputField.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.setRootTag(root);
        // Created before invalidateAll, so the listener already exists when the full-refresh pass
        // attaches it to the button.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setMember((Variant) variable);
        } else if (35 == variableId) {
            // A null value throws NullPointerException when it is unboxed for setLoading.
            setLoading((Boolean) variable);
        } else if (50 == variableId) {
            setViewModel((InputListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMember(@Nullable Variant Member) {
        this.mMember = Member;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable InputListener ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every LiveData mask, so a new view model causes all three
            // LiveData to be re-read and re-registered.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots given to updateLiveDataRegistration; an unknown id is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCompleted((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelErrorMessage((LiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCompleted(LiveData<Boolean> ViewModelCompleted, int fieldId) {
        // LiveData changes are reported with fieldId 0; returning true after setting the bit lets
        // the base class schedule a rebind that re-reads the completed value.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(LiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorMessage(LiveData<String> ViewModelErrorMessage, int fieldId) {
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
        // The bits are copied and cleared under the lock, so a LiveData change or setter arriving
        // mid-pass schedules a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Variant member = this.mMember;
        boolean loading = this.mLoading;
        InputListener viewModel = this.mViewModel;

        int subtitleVisibility;
        int titleVisibility;
        // The member is compared by reference with the FirstVariant singleton. That variant shows
        // the title and hides the subtitle; any other value, null included, does the reverse, so
        // null gives titleVisibility 8 and subtitleVisibility 0.
        if ((dirtyFlags & 0x48L) != 0) {
            Variant firstVariant = Variant.FirstVariant.INSTANCE;
            boolean memberNotFirstVariant = member != firstVariant;
            boolean memberFirstVariant = member == firstVariant;
            dirtyFlags |= memberNotFirstVariant ? 0x1000L : 0x800L;
            dirtyFlags |= memberFirstVariant ? 0x4000L : 0x2000L;

            // read member != FirstVariant.INSTANCE ? View.VISIBLE : View.GONE
            subtitleVisibility = memberNotFirstVariant ? 0 : 8;
            // read member == FirstVariant.INSTANCE ? View.VISIBLE : View.GONE
            titleVisibility = memberFirstVariant ? 0 : 8;
        } else {
            titleVisibility = 0;
            subtitleVisibility = 0;
        }

        int loadingVisibility;
        // This loading variable drives only labelView's visibility; the button's pending state
        // comes from the view model's own loading LiveData.
        if ((dirtyFlags & 0x50L) != 0) {
            dirtyFlags |= loading ? 0x100L : 0x80L;
            // read loading ? View.VISIBLE : View.GONE
            loadingVisibility = loading ? 0 : 8;
        } else {
            loadingVisibility = 0;
        }

        boolean viewModelCompleted;
        boolean viewModelLoading;
        String viewModelErrorMessageGetValue;
        int errorMessageVisibility;
        // Mask 0x67 covers the three LiveData bits, the view model bit and the full refresh. Each
        // inner block then checks its own bit plus 0x20 and 0x40, so a change in one LiveData
        // re-reads only that one.
        if ((dirtyFlags & 0x67L) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                LiveData<Boolean> completedData;
                if (viewModel != null) {
                    // read viewModel.completed
                    completedData = viewModel.getCompleted();
                } else {
                    completedData = null;
                }
                // Registering the current LiveData moves observation to a new view model's data; a
                // null model passes null and leaves slot 0 unobserved.
                updateLiveDataRegistration(0, completedData);
                // safeUnbox turns a missing view model, a missing LiveData or an unset value into
                // false, and that false disables the button.
                viewModelCompleted = ViewDataBinding.safeUnbox(completedData != null ? completedData.getValue() : null);
            } else {
                viewModelCompleted = false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                LiveData<Boolean> loadingData;
                if (viewModel != null) {
                    // read viewModel.loading
                    loadingData = viewModel.getLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(1, loadingData);
                viewModelLoading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
            } else {
                viewModelLoading = false;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                LiveData<String> errorMessageData;
                if (viewModel != null) {
                    // read viewModel.errorMessage
                    errorMessageData = viewModel.getErrorMessage2();
                } else {
                    errorMessageData = null;
                }
                updateLiveDataRegistration(2, errorMessageData);
                if (errorMessageData != null) {
                    viewModelErrorMessageGetValue = errorMessageData.getValue();
                } else {
                    viewModelErrorMessageGetValue = null;
                }
                // A null message hides the error view; a non-null message shows it and is passed
                // on to setErrorMessage.
                boolean errorMessageMissing = viewModelErrorMessageGetValue == null;
                dirtyFlags |= errorMessageMissing ? 0x400L : 0x200L;
                // read viewModel.errorMessage.getValue() == null ? View.GONE : View.VISIBLE
                errorMessageVisibility = errorMessageMissing ? 8 : 0;
            } else {
                viewModelErrorMessageGetValue = null;
                errorMessageVisibility = 0;
            }
        } else {
            viewModelErrorMessageGetValue = null;
            viewModelCompleted = false;
            viewModelLoading = false;
            errorMessageVisibility = 0;
        }

        if ((dirtyFlags & 0x48L) != 0) {
            this.titleView.setVisibility(titleVisibility);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        // Runs only on the full refresh: the static title text, the click listener and the input
        // and value view shapes are set once and left alone by later partial passes.
        if ((dirtyFlags & 0x40L) != 0) {
            VerticalTextAppearanceView titleView = this.titleView;
            BindingAdapters.setHtmlText(titleView, titleView.getResources().getString(R.string.humuus_user_name), 0);
            this.backButton.setOnClickListener(mCallback1);
            BindingAdapters.shape(this.inputField, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
            BindingAdapters.shape(this.valueView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.backButton.setEnabled(viewModelCompleted);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.backButton.setPending(viewModelLoading);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.labelView.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.valueView.setVisibility(errorMessageVisibility);
            // The message is passed on even when it is null and the view is hidden.
            BindingAdapters.setErrorMessage(this.valueView, viewModelErrorMessageGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The view model is read at click time, so a model set after construction is used; with
        // none set the click does nothing, and sourceId is not checked.
        InputListener viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.submit();
        }
    }
}
