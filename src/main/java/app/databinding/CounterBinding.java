/*
 * Abstract binding for the humuus_holder_credential layout that exposes two bindable int values, a
 * start and an end. Subclasses implement the setters, and inflate builds the binding through the
 * default data binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class CounterBinding extends ViewDataBinding {
    /**
     * This field holds 0 until a subclass setter stores a value.
     */
    @Bindable
    public int mStartValue;
    @Bindable
    public int mEndValue;
    public static final int DEFAULT_INDEX = 0;

    public CounterBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStartValue(int startValue);

    public abstract void setEndValue(int endValue);

    @NonNull
    public static CounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout and returns its binding; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<CounterBinding>inflateInternal(inflater, R.layout.humuus_holder_credential, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public int getStartValue() {
        return mStartValue;
    }

    public int getEndValue() {
        return mEndValue;
    }
}
