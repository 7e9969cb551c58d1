package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding with a single int index. Until set, index reads as 0.
 */
public abstract class IndexBinding extends ViewDataBinding {
    
    public static final int defaultValue = 0;
    @Bindable
    public int index;

    public IndexBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setIndex(int index);
}
