/*
 * Wires the password screen's views to its variables through dirty bits. Setters and LiveData
 * changes OR bits into mDirtyFlags under the instance lock and request a rebind. executeBindings
 * then takes and clears the flags and updates only the views whose mask matches. Two LiveData
 * slots are watched: slot 0 for the error text and slot 1 for the form's completed flag, which
 * enables the submit button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.account2.BasePasswordViewModel;
import app.account2.SignUpBaseViewModel;
import app.util2.Variant;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;

/**
 * Binds humuus_password_frag. Dirty bits: 0x1 placeholder value (LiveData), 0x2 placeholder,
 * 0x4 callbackIndex, 0x8 stateIndex, 0x10 extraFlags, 0x20 full rebind, 0x40 formViewModel,
 * 0x80 formViewModel's completed value (LiveData).
 */
public class PasswordFragBinding extends HumuusPasswordFragBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the ten-entry bindings array. Slots 2, 4, 6 and 8 are missing
        // here and are filled by mapBindings from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 0);
        sViewsWithIds.put(R.id.cardView, 1);
        sViewsWithIds.put(R.id.passwordInput, 3);
        sViewsWithIds.put(R.id.verificationCodeView, 5);
        sViewsWithIds.put(R.id.emailVerificationCodeView, 7);
        sViewsWithIds.put(R.id.submitButton, 9);
    }

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView errorView;
    @NonNull
    public final TextView verificationCodeText;
    @NonNull
    public final TextView emailVerificationCodeText;

    public long mDirtyFlags = -1;

    public PasswordFragBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is the length of the bindings array that mapBindings fills, one entry for each slot
        // number up to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private PasswordFragBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the field count, one for each LiveData slot that onFieldChange and
        // updateLiveDataRegistration use.
        super(bindingComponent, root, 2,
                (ScrollView) bindings[0],
                (MaterialCardView) bindings[1],
                (TextInputEditText) bindings[3],
                (LinearLayout) bindings[5],
                (LinearLayout) bindings[7],
                (HumuusImageButton) bindings[9]);
        // Clears the binding tags mapBindings read, after the views have been found.
        this.scrollView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.errorView = (TextView) bindings[4];
        this.errorView.setTag(null);
        this.verificationCodeText = (TextView) bindings[6];
        this.verificationCodeText.setTag(null);
        this.emailVerificationCodeText = (TextView) bindings[8];
        this.emailVerificationCodeText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass writes every view before anything else is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: 0x20 is in every mask in executeBindings, so pending
            // partial bits add nothing.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always returns false, so no variable is set through a generic id here; only the typed
        // setters bind.
        return false;
    }

    @Override
    public void setFormViewModel(@Nullable BasePasswordViewModel formViewModel) {
        this.mFormViewModel = formViewModel;
        markDirty(0x40L);
    }

    @Override
    public void setErrorState(@Nullable SignUpBaseViewModel errorState) {
        this.mErrorState = errorState;
    }

    @Override
    public void setTextState(@Nullable Variant textState) {
        this.mTextState = textState;
    }

    @Override
    public void setPlaceholder(@Nullable LiveData<String> placeholder) {
        this.mPlaceholder = placeholder;
        markDirty(0x2L);
    }

    @Override
    public void setCallbackIndex(int callbackIndex) {
        this.mCallbackIndex = callbackIndex;
        markDirty(0x4L);
    }

    @Override
    public void setStateIndex(int stateIndex) {
        this.mStateIndex = stateIndex;
        markDirty(0x8L);
    }

    @Override
    public void setExtraFlags(int extraFlags) {
        this.mExtraFlags = extraFlags;
        markDirty(0x10L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            // The lock keeps bits set from another thread from being lost in the
            // read-modify-write.
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means the observed LiveData's value changed. Slot 0 is the placeholder and
        // slot 1 the completed flag; any other change returns false.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (localFieldId == 1 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a change made during this pass
            // sets new bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs on a full rebind, a new placeholder object or a new value. Re-registering slot 0
        // moves observation onto the current LiveData; a null placeholder clears the text.
        if ((dirtyFlags & 0x23L) != 0) {
            LiveData<String> placeholder = mPlaceholder;
            updateLiveDataRegistration(0, placeholder);
            errorView.setText(placeholder != null ? placeholder.getValue() : null);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Example: setCallbackIndex sets only 0x4, so of all the masks only 0x24 matches and
            // only the title changes.
            setTextRes(titleView, titleView, mCallbackIndex);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            setTextRes(verificationCodeView, verificationCodeText, mStateIndex);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            setTextRes(emailVerificationCodeView, emailVerificationCodeText, mExtraFlags);
        }
        // Set once, on a full rebind. The listener reads mFormViewModel when clicked, so a later
        // view model is used without setting it again.
        if ((dirtyFlags & 0x20L) != 0) {
            // The submit button sends the password through the form's view model.
            submitButton.setOnClickListener(v -> {
                BasePasswordViewModel form = mFormViewModel;
                if (form != null) form.submit();
            });
        }
        // Matches on a full rebind, a new form view model (0x40) or a new completed value (0x80).
        // safeUnbox turns a missing value into false, so the button is disabled with no view
        // model.
        if ((dirtyFlags & 0xe0L) != 0) {
            LiveData<Boolean> completed = mFormViewModel != null ? mFormViewModel.getCompleted() : null;
            updateLiveDataRegistration(1, completed);
            // The button is enabled only while the form reports its input complete.
            submitButton.setEnabled(safeUnbox(completed != null ? completed.getValue() : null));
        }
    }

    // A resource id of 0 hides the view, any other id shows it with that string.
    private static void setTextRes(View container, TextView textView, int resId) {
        // Example: resId 0 makes the container GONE and leaves the text as it was; any non-zero id
        // shows it and sets that string.
        container.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
        if (resId != 0) {
            textView.setText(resId);
        }
    }
}
