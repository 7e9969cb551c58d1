/*
 * Binds an email-entry screen's views to a Variant model and a view model, and forwards submit
 * taps to that view model. Each setter and each observed LiveData change ORs one bit into
 * dirtyFlags and requests a rebind. executeBindings takes and clears those bits under the object
 * lock, then updates only the view groups whose masks they hit. The view model's completed,
 * loading and error-message LiveData are observed at local slots 0, 1 and 2, and onFieldChange
 * turns their changes into bits 1, 2 and 4. Bit 8 is the model, 16 the view model and 32 the full
 * rebind from invalidateAll.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.SignNavigation;
import app.account2.SignUpViewModelState;
import app.util2.Variant;
import callback.ClickHandler;

public class EmailSettingsBinding extends EditorBinding implements ClickHandler.ClickCallback {

    /**
     * Views with no binding tag are looked up by id and placed in fixed slots of the array that
     * mapBindings fills: toolbar 6, scroll view 7, card view 8.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.cardView, 8);
    }

    @NonNull
    public final VerticalTextAppearanceView emailLabel;
    @NonNull
    public final MaterialTextView hintText;
    public long dirtyFlags;
    @Nullable
    public final View.OnClickListener clickListener;

    public EmailSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots are mapped in all. Slots 0 to 5 hold the root layout, the label, the hint and
        // the three views passed on to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private EmailSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 3 is the number of LiveData observer slots, matching ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3, (MaterialCardView) bindings[8], (TextInputEditText) bindings[3],
                (ScrollView) bindings[7], (HumuusImageButton) bindings[5], (MaterialToolbar) bindings[6],
                (VerticalTextAppearanceView) bindings[4]);
        this.dirtyFlags = -1L;
        this.inputField.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.emailLabel = (VerticalTextAppearanceView) bindings[1];
        this.emailLabel.setTag(null);
        this.hintText = (MaterialTextView) bindings[2];
        this.hintText.setTag(null);
        this.submitButton.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // One listener is made here and attached to the submit button during the full rebind.
        // _internalCallbackOnClick ignores the source id, so the 1 selects no branch.
        this.clickListener = new ClickHandler(this, 1);
        // invalidateAll replaces the -1 set above with bit 32 alone, which every mask in
        // executeBindings includes, so the first pass does the one-time setup and computes every
        // view state.
        invalidateAll();
    }

    /**
     * Tapping submit submits through the view model. With no view model bound, the tap does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        SignUpViewModelState vm = this.mViewModel;
        if ((vm != null ? 1 : 0) != 0) {
            vm.submit();
        }
    }

    /**
     * Bit 8 belongs only to mask 40, so a new model recomputes just the label and hint visibility.
     * The 17 is the same id that setVariable routes here.
     */
    @Override
    public void setModel(@Nullable Variant model) {
        this.mModel = model;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Variant model = this.mModel;
        SignUpViewModelState vm = this.mViewModel;
        int hintVisibility;
        int labelVisibility;
        // Mask 40 is the model bit or the full rebind. The model is compared by identity with the
        // FirstVariant singleton: that model shows the email label and hides the hint, and any
        // other model, null included, does the reverse (0 is visible, 8 is gone).
        if ((40L & dirtyFlags) != 0L) {
            Variant.FirstVariant first = Variant.FirstVariant.INSTANCE;
            boolean isFirstLogin = model != first;
            boolean isSigning2 = model == first;
            if ((40L & dirtyFlags) != 0L) {
                if (isFirstLogin) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
            if ((40L & dirtyFlags) != 0L) {
                if (isSigning2) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }
            hintVisibility = isFirstLogin ? 0 : 8;
            labelVisibility = isSigning2 ? 0 : 8;
        } else {
            // These zeros never reach the views, because the visibility step is gated by the same
            // mask 40.
            labelVisibility = 0;
            hintVisibility = 0;
        }
        boolean registered;
        boolean pending;
        String error;
        int errorVisibility;
        // Mask 55 is any of the three LiveData bits, the view model bit or the full rebind; each
        // LiveData below then checks its own narrower mask.
        if ((55L & dirtyFlags) != 0L) {
            if ((49L & dirtyFlags) != 0L) {
                LiveData<Boolean> liveData = vm != null ? vm.getCompleted() : null;
                // Re-registering at slot 0 moves the observer to the current view model's
                // LiveData, and a null drops the old observer once the view model is cleared.
                updateLiveDataRegistration(0, liveData);
                // safeUnbox turns a missing value into false, so the submit button stays disabled
                // until completed holds true.
                registered = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                registered = false;
            }
            if ((50L & dirtyFlags) != 0L) {
                LiveData<Boolean> liveData2 = vm != null ? vm.getLoading() : null;
                updateLiveDataRegistration(1, liveData2);
                pending = ViewDataBinding.safeUnbox(liveData2 != null ? liveData2.getValue() : null);
            } else {
                pending = false;
            }
            if ((52L & dirtyFlags) != 0L) {
                LiveData<String> errorData = vm != null ? vm.getErrorMessage2() : null;
                updateLiveDataRegistration(2, errorData);
                error = errorData != null ? errorData.getValue() : null;
                // Only null hides the error; an empty string still counts as a message and leaves
                // the error view visible.
                boolean isEmpty = error == null;
                if ((52L & dirtyFlags) != 0L) {
                    dirtyFlags = isEmpty ? dirtyFlags | 128L : dirtyFlags | 64L;
                }
                errorVisibility = isEmpty ? 8 : 0;
            } else {
                error = null;
                errorVisibility = 0;
            }
        } else {
            error = null;
            errorVisibility = 0;
            registered = false;
            pending = false;
        }
        // Bit 32 comes only from invalidateAll, so this setup of shapes, label text and the submit
        // listener runs on the first pass and on later full rebinds.
        if ((dirtyFlags & 32) != 0L) {
            BindingAdapters.setShapeAppearance(this.inputField, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
            BindingAdapters.bindLabel(this.emailLabel, this.emailLabel.getResources().getString(R.string.humuus_email), 0);
            this.submitButton.setOnClickListener(this.clickListener);
            BindingAdapters.setShapeAppearance(this.textView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((40L & dirtyFlags) != 0L) {
            this.emailLabel.setVisibility(labelVisibility);
            this.hintText.setVisibility(hintVisibility);
        }
        if ((49L & dirtyFlags) != 0L) {
            this.submitButton.setEnabled(registered);
        }
        if ((50L & dirtyFlags) != 0L) {
            this.submitButton.setPending(pending);
        }
        if ((52L & dirtyFlags) != 0L) {
            // Visibility and text are set together from the same error value read above.
            this.textView.setVisibility(errorVisibility);
            BindingAdapters.setTextValue(this.textView, error);
        }
    }

    /**
     * Bit 16 falls in masks 49, 50, 52 and 55, so a new view model re-reads and re-registers all
     * three LiveData and refreshes the button and the error view.
     */
    @Override
    public void setViewModel(@Nullable SignNavigation viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Assigning instead of ORing drops any other pending bits, which loses nothing because 32 is
     * in every mask that executeBindings checks.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration. Returning true asks the
     * binding to rebind; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 -> {
                return onChangeViewModelCompleted((LiveData) object, fieldId);
            }
            case 1 -> {
                return onChangeViewModelLoading((LiveData) object, fieldId);
            }

            case 2 -> {
                return onChangeViewModelErrorMessage2((LiveData) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only fieldId 0, the whole-value change a LiveData reports, is handled. Bit 1 then re-runs
     * mask 49 and refreshes the submit button's enabled state.
     */
    private boolean onChangeViewModelCompleted(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 re-runs mask 50, which updates only the submit button's pending state.
     */
    private boolean onChangeViewModelLoading(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    /**
     * Bit 4 re-runs mask 52, which updates the error view's visibility and text.
     */
    private boolean onChangeViewModelErrorMessage2(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ids 17 and 50 match the ids announced by setModel and setViewModel. Any other id returns
     * false and changes nothing, and a variable of the wrong type throws from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 17 ->
                    setModel((Variant) variable);
            case 50 ->
                    setViewModel((SignNavigation) variable);
            default ->
                    variableSet = false;
        }
        return variableSet;
    }

}
