package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps one RecyclerView but keeps no reference to it.
 */
public abstract class RecyclerBinding3 extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public RecyclerBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
