/*
 * Declares the bound-view holder for a refreshable recycler layout. The RecyclerView is kept as a
 * field next to a PagedItemSource variable that a subclass binds.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.PagedItemSource;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.refreshloadmorelayout.RefreshLayout;

public abstract class RefreshRecyclerBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    public PagedItemSource<Object> mListViewModel;

    /**
     * The refresh layout and toolbar are passed in, but recyclerView is the only one stored.
     */
    public RefreshRecyclerBinding(Object bindingComponent, View root, int localFieldCount,
        RecyclerView recyclerView, RefreshLayout refresh, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
