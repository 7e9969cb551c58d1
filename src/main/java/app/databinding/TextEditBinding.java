/*
 * Abstract binding for the humuus_input_sign_up_code_frag layout. The setters are abstract and
 * implemented elsewhere, while the getters return mText, mUser and mTopic exactly as stored, null
 * by default. inflate takes only an inflater and always inflates detached, with no parent, so the
 * caller must add getRoot() to a container itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.util2.Variant;
import app.account2.SignUpCodeTokenViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

/**
 * Exposes the edit text, image button and title view. It carries a String text, a
 * SignUpCodeTokenViewModel user and a Variant topic as bindable variables.
 */
public abstract class TextEditBinding extends ViewDataBinding  {

    public static final int DEFAULT_VALUE = 0;

    // views
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editText;
    @NonNull
    public final com.solranor.humuus.componet.HumuusImageButton button;
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView titleView;
    // variables
    @Bindable public String mText;
    @Bindable public SignUpCodeTokenViewModel mUser;
    @Bindable public Variant mTopic;

    public TextEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.card.MaterialCardView card
        , android.widget.ScrollView layout
        , com.google.android.material.textfield.TextInputEditText editText
        , com.solranor.humuus.componet.HumuusImageButton button
        , com.google.android.material.appbar.MaterialToolbar toolbar
        , com.solranor.verticalwidget.VerticalTextAppearanceView titleView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.button = button;
        this.titleView = titleView;
    }

    public abstract void setText(@Nullable String Text);

    public abstract void setUser(@Nullable SignUpCodeTokenViewModel User);

    public abstract void setTopic(@Nullable Variant Topic);

    @NonNull
    public static TextEditBinding inflate(@NonNull LayoutInflater inflater) {
        // A null root with attachToRoot false means no parent layout parameters are applied during
        // inflation; the root view gets its parameters only when the caller adds it to a parent.
        return ViewDataBinding.<TextEditBinding>inflateInternal(inflater, R.layout.humuus_input_sign_up_code_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is a plain read with no lock or rebind, so it returns the last String stored in mText.
     */
    public String getText() {
        return mText;
    }

    public SignUpCodeTokenViewModel getUser() {
        return mUser;
    }

    public Variant getTopic() {
        return mTopic;
    }
}
