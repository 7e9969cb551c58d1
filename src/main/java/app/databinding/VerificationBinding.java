/*
 * Abstract binding for a screen with a code input that exposes its submit button, back button,
 * code input and title view. It holds a VerificationCodeTokenViewModel and a Variant state as
 * bindable variables. Subclasses implement setState and setViewModel, and the getters return the
 * protected fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.HumuusButton;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.VerificationCodeView;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.VerificationCodeTokenViewModel;
import app.util2.Variant;

public abstract class VerificationBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final HumuusButton submitButton;
    @NonNull
    public final HumuusImageButton backButton;
    @NonNull
    public final VerificationCodeView codeInput;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    // variables
    @Bindable
    protected VerificationCodeTokenViewModel viewModel;
    @Bindable
    protected Variant state;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The ScrollView and MaterialToolbar arguments are accepted but not stored, so only four views
     * are exposed.
     */
    public VerificationBinding(Object bindingComponent, View root, int localFieldCount, HumuusButton humuusButton, ScrollView scrollView, HumuusImageButton humuusImageButton, MaterialToolbar materialToolbar, VerificationCodeView verificationCodeView, VerticalTextAppearanceView verticalTextAppearanceView) {
        super(bindingComponent, root, localFieldCount);

        submitButton = humuusButton;
        backButton = humuusImageButton;
        codeInput = verificationCodeView;
        titleView = verticalTextAppearanceView;
    }

    public abstract void setState(@Nullable Variant state);

    public abstract void setViewModel(@Nullable VerificationCodeTokenViewModel viewModel);

    /**
     * Null until a subclass stores a state.
     */
    public Variant getState() {
        return state;
    }

    /**
     * Null until a subclass stores a view model.
     */
    public VerificationCodeTokenViewModel getViewModel() {
        return viewModel;
    }
}
