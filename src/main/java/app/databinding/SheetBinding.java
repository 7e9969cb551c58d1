/*
 * Base binding for a bottom sheet with a recycler list, whose bindable input is an item list
 * source. Both inflate overloads build it from the same layout with the default component: one has
 * no parent, the other takes an optional parent and attach flag.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solranor.imgs.R;

import app.base.ui.ItemListSource;
import android.view.ViewGroup;

public abstract class SheetBinding extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final RecyclerView list;
    @Bindable
     public ItemListSource<Object> mItems;

    public SheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }
    public abstract void setItems(@Nullable ItemListSource<Object> items);

    @NonNull
    public static SheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the overload below with a null parent and no attach; the cast stands in
        // for the explicit type argument.
        return (SheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.humuus_recycler_view_bottom_sheet, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the sheet is added to root; with false, root only supplies layout
        // parameters.
        return ViewDataBinding.<SheetBinding>inflateInternal(inflater, R.layout.humuus_recycler_view_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ItemListSource<Object> getItems() {
        return mItems;
    }
}
