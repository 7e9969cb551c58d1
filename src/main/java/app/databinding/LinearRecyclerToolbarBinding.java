package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base for a linear layout that holds a recycler and a toolbar. Only the container is kept as a
 * field.
 */
public abstract class LinearRecyclerToolbarBinding extends ViewDataBinding {
    public static final int ZERO;
    // views
    @NonNull
    public final LinearLayout container;

    static {
        ZERO = 0;
    }

    public LinearRecyclerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , RecyclerView recycler
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
