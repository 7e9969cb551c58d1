/*
 * Binds the verification-code screen from two variables. A Variant state chooses between the code
 * label and the error text. A VerificationCodeTokenViewModel supplies the countdown shown on the
 * submit button and the code for the input view. Each setter ORs its bit into dirtyFlags and
 * requests a rebind, and the countdown LiveData is observed as local field 0, whose changes set
 * bit 0x1. executeBindings snapshots and clears the bits, computes only the values whose masks are
 * hit and then applies them, so a countdown tick touches just the button text.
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

import app.account2.VerificationCodeTokenViewModel;
import callback.ClickHandler;
import app.util2.Variant;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.VerificationCodeView;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class VerificationCodeBindingImpl extends VerificationBinding implements ClickHandler.ClickCallback {

    // views
    @Nullable
    public static final SparseIntArray viewIds;
    // variables
    public long dirtyFlags = -1L;
    @NonNull
    public final VerticalTextAppearanceView codeView;
    @NonNull
    public final MaterialTextView errorView;

    static {
        // The toolbar and the scroll view are mapped by id into slots 7 and 8; the remaining slots
        // 0 to 6 hold views the runtime maps without this table, and the private constructor reads
        // all of them at these indices.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbar, 7);
        viewIds.put(R.id.scrollView, 8);
    }

    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener verifyClickListener;

    public VerificationCodeBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Nine slots cover indices 0 to 8.
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, viewIds));
    }

    // the views are mapped once and handed to the superclass constructor
    private VerificationCodeBindingImpl(@Nullable DataBindingComponent component, @NonNull View root, Object[] views) {
        // The local field count of 1 gives room for the single LiveData registration, id 0, made
        // in executeBindings.
        super(
                component, root, 1,
                (HumuusButton) views[6],
                (ScrollView) views[8],
                (HumuusImageButton) views[5],
                (MaterialToolbar) views[7],
                (VerificationCodeView) views[3],
                (VerticalTextAppearanceView) views[4]);
        submitButton.setTag(null);
        ((LinearLayout) views[0]).setTag(null);
        codeView = (VerticalTextAppearanceView) views[1];
        codeView.setTag(null);
        errorView = (MaterialTextView) views[2];
        errorView.setTag(null);
        backButton.setTag(null);
        codeInput.setTag(null);
        titleView.setTag(null);
        setRootTag(root);

        // The second argument comes back as `number` in _internalCallbackOnClick.
        backClickListener = new ClickHandler(this,2);
        verifyClickListener = new ClickHandler(this,1);
        // Runs last, after both listeners exist, so the 0x8 pass attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(final int number, final View view) {
        // Only number 1 reaches sendSms; any other number, such as 2, returns at once.
        if (number != 1) {
            return;
        }
        VerificationCodeTokenViewModel localViewModel = viewModel;
        boolean viewModelJavaLangObjectNull = (localViewModel != null);
        // A click before a view model is set does nothing.
        if (viewModelJavaLangObjectNull) {
            localViewModel.sendSms();
        }
    }

    @Override
    public void setState(@Nullable Variant state) {
        this.state = state;
        synchronized(this) {
            // A state change sets 0x2, which the 0xa mask picks up for the visibility pass.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and then clearing under the lock means bits set by a concurrent setter wait
            // for the next pass instead of being dropped.
            this.dirtyFlags = 0;
        }

        int stateVisibility1 = 0;
        Integer countdownGetValue = null;
        int stateVisibility = 0;
        Variant state = this.state;
        VerificationCodeTokenViewModel viewModel = this.viewModel;
        String code = null;
        LiveData<Integer> countdown = null;
        String countdownToString = null;

        // 0xa combines the state bit and the full-invalidation bit.
        if ((dirtyFlags & 0xaL) != 0) {
            boolean stateIsNotLast = state != Variant.ThirdVariant.INSTANCE;
            boolean stateIsLast = state == Variant.ThirdVariant.INSTANCE;
            if ((dirtyFlags & 0xaL) != 0) {
                if (stateIsNotLast) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0){
                if (stateIsLast) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // Example: with ThirdVariant the code view is VISIBLE and the error view GONE; any
            // other state, null included, gives the reverse, so exactly one of the two is shown.
            stateVisibility1 = stateIsLast ? View.VISIBLE : View.GONE;
            stateVisibility = stateIsNotLast ? View.VISIBLE : View.GONE;
        }

        // 0xd combines the countdown, view model and full-invalidation bits, so any of them
        // rereads the countdown.
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                countdown = viewModel.getCountdown();
            }
            // Registering on every pass moves observation to the current view model's LiveData,
            // and passing null when there is no view model stops observing.
            updateLiveDataRegistration(0, countdown);
            if (countdown != null) {
                countdownGetValue = countdown.getValue();
            }
            // Example: a countdown value of 30 becomes the text "30"; a missing value leaves the
            // text null for setButtonText.
            if (countdownGetValue != null) {
                countdownToString = countdownGetValue.toString();
            }

            // The code is reread only on a view model change or full invalidation (0xc), not on
            // countdown ticks.
            if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    code = viewModel.getCode();
                }
            }
        }

        // One-time setup runs only on full invalidation: it attaches the listeners, sets the
        // vertical label text from resources and applies the title's shape appearance.
        if ((dirtyFlags & 8L) != 0) {
            submitButton.setOnClickListener(backClickListener);
            BindingAdapters.setVerticalText(codeView, codeView.getResources().getString(R.string.humuus_verification_code),0);
            backButton.setOnClickListener(verifyClickListener);
            BindingAdapters.setShapeAppearance(titleView, R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setButtonText(submitButton, countdownToString);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            codeView.setVisibility(stateVisibility1);
            errorView.setVisibility(stateVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // When there is no view model, a null code is passed on.
            codeInput.setVerifyText(code);
        }
    }

    @Override
    public void setViewModel(@Nullable VerificationCodeTokenViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing earlier bits; 0x8 alone lies inside
                // every mask used in executeBindings, so all values are recomputed.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the countdown LiveData registered in executeBindings.
                return onChangeViewModelCountdown((LiveData<Integer>) observable, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCountdown(LiveData<Integer> viewModelCountdown, int fieldId) {
        // Only fieldId 0 counts as a change. It sets 0x1 so the next pass updates the button text,
        // and returning true tells the runtime that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17 and 50 match the ids that setState and setViewModel notify with; other ids return
        // false.
        if (17 == variableId) {
            setState((Variant) variable);
        }
        else if (50 == variableId) {
            setViewModel((VerificationCodeTokenViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
