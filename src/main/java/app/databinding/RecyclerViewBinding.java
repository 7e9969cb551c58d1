/*
 * Declares the bound-view holder for a recycler layout without a toolbar, exposing the
 * RecyclerView and a PagedItemSource variable. The static inflate creates the concrete binding
 * with no parent.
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
import com.solranor.imgs.R;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Bindable
    public PagedItemSource<Object> mListViewModel;

    @NonNull
    public static RecyclerViewBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Uses a null parent and attachToRoot false, then casts the result, so the returned root
        // has no container layout parameters.
        return (RecyclerViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_load_more_recycler_view_without_toolbar_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public RecyclerViewBinding(Object bindingComponent, View root, int localFieldCount,
        RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
