/*
 * Abstract binding for the humuus_holder_point_text layout with a single bindable int index and no
 * exposed views; inflate loads it with the default binding component, and getIndex returns the
 * protected field, which reads 0 until a subclass setter stores another value.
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

public abstract class IndexBinding extends ViewDataBinding {
    
    public static final int defaultValue = 0;
    @Bindable
    protected int index;

    /**
     * With no exposed views, only the component, root and observed-field count go up.
     */
    public IndexBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setIndex(int index);

    @NonNull
    public static IndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<IndexBinding>inflateInternal(inflater, R.layout.humuus_holder_point_text, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public int getIndex() {
        return index;
    }
}
