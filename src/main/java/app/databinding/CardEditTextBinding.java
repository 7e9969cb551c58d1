/*
 * Declares the bound-view holder for a card with an edit field, a frame and a linear container,
 * with one EditInput variable. The static inflate methods build the concrete binding through
 * ViewDataBinding.inflateInternal, using a fixed layout resource and the default
 * DataBindingComponent. Callers then set the EditInput through the abstract setter that a subclass
 * implements.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.input.EditInput;
import com.google.android.material.card.MaterialCardView;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CardEditTextBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final VerticalTextAppearanceEditText input;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final LinearLayout container;

    @Bindable
    public EditInput mEditInput;

    /**
     * The card view parameter is passed in alongside the others but not stored; input, frame and
     * container are kept as public final fields for direct access.
     */
    public CardEditTextBinding(Object bindingComponent, View root, int localFieldCount,
        MaterialCardView cardView, VerticalTextAppearanceEditText input, FrameLayout frame,
        LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
        this.frame = frame;
        this.container = container;
    }

    public abstract void setEditInput(@Nullable EditInput editInput);

    /**
     * When attachToRoot is true, the inflated view is added to root; when it is false, root only
     * supplies layout parameters and the caller must add the view itself.
     */
    @NonNull
    public static CardEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<CardEditTextBinding>inflateInternal(inflater, R.layout.humuus_input_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and attachToRoot false, so the returned binding's root view has no
     * parent and no layout parameters from a container.
     */
    @NonNull
    public static CardEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<CardEditTextBinding>inflateInternal(inflater, R.layout.humuus_input_dialog, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the last value written to mEditInput; null until a subclass setter assigns it.
     */
    public EditInput getEditInput() {
        return mEditInput;
    }
}
