/*
 * Abstract binding for a refreshable list without a toolbar. It keeps the RecyclerView and
 * RefreshLayout passed in by a subclass and exposes a bindable PagedItemSource as the list model.
 * inflate builds it from R.layout.humuus_refresh_recycler_view_without_toolbar_frag with the
 * default component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.PagedItemSource;
import com.solranor.refreshloadmorelayout.RefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RefreshListBinding2 extends ViewDataBinding {

    // static
    public static final int layoutId;

    static {
        layoutId = 0;
    }

    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RefreshLayout refreshLayout;
    // models
    @Bindable
    public PagedItemSource<Object> listModel;

    public RefreshListBinding2(Object bindingComponent, View root, int localFieldCount
    , RecyclerView recyclerView
    , RefreshLayout refreshLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RefreshListBinding2>inflateInternal(inflater, R.layout.humuus_refresh_recycler_view_without_toolbar_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
