/*
 * Abstract holder for a recycler fragment layout: a LinearLayout container and a RecyclerView,
 * plus a bindable ItemListSource whose setter a subclass implements. Two inflate overloads build
 * it from the same layout: one without a parent, and one where the caller chooses the parent and
 * whether to attach. The constructor also receives a progress bar and a toolbar but keeps no field
 * for them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.imgs.R;

import app.base.ui.ItemListSource;

public abstract class RecyclerFragmentBinding2 extends ViewDataBinding {

    @Bindable
    public ItemListSource<Object> mItems;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerFragmentBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout container, ContentLoadingProgressBar progressBar,
                                    RecyclerView recyclerView, MaterialToolbar accountToolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.container = container;
        this.recyclerView = recyclerView;
    }

    public abstract void setItems(@Nullable ItemListSource<Object> items);

    @NonNull
    public static RecyclerFragmentBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent and false means the caller must attach getRoot() itself.
        return (RecyclerFragmentBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_recycler_view_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerFragmentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the view is added to root. Otherwise root only supplies layout
        // parameters.
        return (RecyclerFragmentBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_recycler_view_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Returns the source as last assigned; it is null until setItems runs.
     */
    public ItemListSource<Object> getItems() {
        return mItems;
    }
}
