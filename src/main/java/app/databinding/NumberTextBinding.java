/*
 * Declares a binding with no view fields and two variables, a boxed Integer number and a String
 * text. A subclass implements the setters, and the getters return the stored fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class NumberTextBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    /**
     * Boxed Integer, so the number may be null, unlike a primitive int, which would default to 0.
     */
    @Bindable
    public Integer mNumber;

    @Bindable
    public String mText;

    public NumberTextBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setNumber(@Nullable Integer number);

    public abstract void setText(@Nullable String text);

    public Integer getNumber() {
        return mNumber;
    }

    public String getText() {
        return mText;
    }
}
