/*
 * Abstract binding for a recycler-view layout with a toolbar. It keeps the RecyclerView and
 * exposes a public bindable PagedItemSource as the list state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.PagedItemSource;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;

public abstract class LoadMoreRecyclerBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Public and with no setter, so writing it directly does not notify the binding or request a
     * rebind.
     */
    @Bindable
    public PagedItemSource<Object> listState;

    /**
     * The toolbar argument is accepted but not stored.
     */
    public LoadMoreRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static LoadMoreRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with attachToRoot false and casts the result. The view comes back
        // detached, and the caller must attach it.
        return (LoadMoreRecyclerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_load_more_recycler_view_frag, null, false, DataBindingUtil.getDefaultComponent());
    }
}
