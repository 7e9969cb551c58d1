/*
 * Abstract binding for the humuus_refresh_recycler_view_frag layout. It exposes the layout's
 * RecyclerView and a public bindable PagedItemSource field, items, and declares no setter for it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.refreshloadmorelayout.RefreshLayout;

import app.base.ui.PagedItemSource;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RefreshListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    /**
     * items is public, so it can be read and written directly. A direct write does not by itself
     * mark anything dirty or request a rebind.
     */
    @Bindable
    public PagedItemSource<Object> items;
    // views
    @NonNull
    public final RecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only the RecyclerView is kept. The RefreshLayout and toolbar arguments are dropped after
     * construction.
     */
    public RefreshListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView2, RefreshLayout refreshLayout, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);

        this.recyclerView = recyclerView2;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RefreshListBinding>inflateInternal(inflater, R.layout.humuus_refresh_recycler_view_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
