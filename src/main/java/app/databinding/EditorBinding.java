/*
 * Abstract binding for the humuus_input_email_frag layout. It keeps the input field, submit button
 * and text view, plus a bindable SignNavigation view model and a Variant model. Subclasses
 * implement the setters; the getters return the stored values, which are null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.account2.SignNavigation;
import app.util2.Variant;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class EditorBinding extends ViewDataBinding {
    @NonNull
    public final TextInputEditText inputField;
    @NonNull
    public final HumuusImageButton submitButton;
    @NonNull
    public final VerticalTextAppearanceView textView;
    /**
     * Both bindable fields stay null until a subclass setter runs.
     */
    @Bindable
    public SignNavigation mViewModel;
    @Bindable
    public Variant mModel;
    public static final int DEFAULT_INDEX = 0;

    /**
     * The card view, scroller and toolbar are accepted but not stored; only inputField,
     * submitButton and textView become fields.
     */
    public EditorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView cardView, TextInputEditText inputField, ScrollView scroller,
        HumuusImageButton submitButton, MaterialToolbar toolbar,
        VerticalTextAppearanceView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
        this.submitButton = submitButton;
        this.textView = textView;
    }

    public abstract void setViewModel(@Nullable SignNavigation viewModel);

    public abstract void setModel(@Nullable Variant model);

    @NonNull
    public static EditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_input_email_frag with the default component; root and attachToRoot
        // behave as in LayoutInflater.inflate.
        return ViewDataBinding.<EditorBinding>inflateInternal(inflater, R.layout.humuus_input_email_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public SignNavigation getViewModel() {
        return mViewModel;
    }

    public Variant getModel() {
        return mModel;
    }
}
