/*
 * Abstract base for a layout with a title, left and right vertical text views, an image button, a
 * toolbar and a container, bound to a PhoneInputViewModel and a Variant item. It stores four of
 * those views as fields; the container and toolbar passed to the constructor are not stored.
 * Subclasses implement the two setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.account2.PhoneInputViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import app.util2.Variant;

public abstract class DetailBinding2 extends ViewDataBinding {
    public static final int ZERO;
    // views
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final VerticalTextAppearanceView leftView;
    @NonNull
    public final HumuusImageButton button;
    @NonNull
    public final VerticalTextAppearanceView rightView;
    // variables
    @Bindable
    public PhoneInputViewModel mViewModel;
    @Bindable
    public Variant mItem;

    static {
        ZERO = 0;
    }

    public DetailBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialTextView titleText
        , LinearLayout container
        , VerticalTextAppearanceView leftView
        , HumuusImageButton button
        , MaterialToolbar toolbar
        , VerticalTextAppearanceView rightView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.leftView = leftView;
        this.button = button;
        this.rightView = rightView;
    }
    public abstract void setItem(@Nullable Variant item);
    public abstract void setViewModel(@Nullable PhoneInputViewModel viewModel);

    public Variant getItem() {
        return mItem;
    }

    public PhoneInputViewModel getViewModel() {
        return mViewModel;
    }
}
