/*
 * Base binding for a list screen that keeps the recycler view and has a paged item source as its
 * bindable input. It declares no setter or getter for the items.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import app.base.ui.PagedItemSource;

public abstract class ListBinding2 extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final RecyclerView list;
    @Bindable
     public PagedItemSource<Object> mItems;

    public ListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
    }
}
