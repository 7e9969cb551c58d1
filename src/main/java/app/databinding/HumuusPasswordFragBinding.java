/*
 * Declares the binding for the humuus_password_frag layout: six views the concrete binding finds
 * and passes in once, and seven bindable variables. The concrete class implements the setters, and
 * the getters here read back whatever was last stored. inflate builds the concrete binding through
 * ViewDataBinding.inflateInternal and the default binding component, with no parent and
 * unattached.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.account2.BasePasswordViewModel;
import app.account2.SignUpBaseViewModel;
import app.util2.Variant;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

/**
 * Base binding of the password screen (humuus_password_frag) that BasePasswordFragment inflates.
 * callbackIndex, stateIndex and extraFlags are string resource ids: the title, and the labels of
 * the verification-code and e-mail links, which show only when their id is not 0.
 */
public abstract class HumuusPasswordFragBinding extends ViewDataBinding {

    /**
     * Final and set only in the constructor, so they keep pointing at the views of the one
     * inflated layout for the binding's whole life.
     */
    @NonNull public final ScrollView scrollView;
    @NonNull public final MaterialCardView cardView;
    @NonNull public final TextInputEditText passwordInput;
    @NonNull public final LinearLayout verificationCodeView;
    @NonNull public final LinearLayout emailVerificationCodeView;
    @NonNull public final HumuusImageButton submitButton;

    /**
     * Protected so the concrete binding's setters can write them; each stays null until its setter
     * runs, and its getter returns that null.
     */
    @Bindable protected BasePasswordViewModel mFormViewModel;
    @Bindable protected SignUpBaseViewModel mErrorState;
    @Bindable protected LiveData<String> mPlaceholder;
    @Bindable protected Variant mTextState;
    /**
     * Unset ints stay 0, so until a setter runs, the title and both links count as having no
     * string and stay hidden.
     */
    @Bindable protected int mStateIndex;
    @Bindable protected int mCallbackIndex;
    @Bindable protected int mExtraFlags;

    protected HumuusPasswordFragBinding(Object bindingComponent, View root, int localFieldCount,
            ScrollView scrollView, MaterialCardView cardView, TextInputEditText passwordInput,
            LinearLayout verificationCodeView, LinearLayout emailVerificationCodeView,
            HumuusImageButton submitButton) {
        // localFieldCount is how many observable slots the base class tracks; the concrete binding
        // uses those slot numbers when it registers LiveData.
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.cardView = cardView;
        this.passwordInput = passwordInput;
        this.verificationCodeView = verificationCodeView;
        this.emailVerificationCodeView = emailVerificationCodeView;
        this.submitButton = submitButton;
    }

    /**
     * Abstract so the concrete binding decides which setters schedule a rebind and which only
     * store the value.
     */
    public abstract void setFormViewModel(@Nullable BasePasswordViewModel formViewModel);
    public abstract void setErrorState(@Nullable SignUpBaseViewModel errorState);
    public abstract void setPlaceholder(@Nullable LiveData<String> placeholder);
    public abstract void setTextState(@Nullable Variant textState);
    public abstract void setStateIndex(int stateIndex);
    public abstract void setCallbackIndex(int callbackIndex);
    public abstract void setExtraFlags(int extraFlags);

    @Nullable public BasePasswordViewModel getFormViewModel() { return mFormViewModel; }
    @Nullable public SignUpBaseViewModel getErrorState() { return mErrorState; }
    @Nullable public LiveData<String> getPlaceholder() { return mPlaceholder; }
    @Nullable public Variant getTextState() { return mTextState; }
    public int getStateIndex() { return mStateIndex; }
    public int getCallbackIndex() { return mCallbackIndex; }
    public int getExtraFlags() { return mExtraFlags; }

    @NonNull
    public static HumuusPasswordFragBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the caller must add the returned root view to
        // a hierarchy itself.
        return ViewDataBinding.<HumuusPasswordFragBinding>inflateInternal(inflater, R.layout.humuus_password_frag, null, false, DataBindingUtil.getDefaultComponent());
    }
}
