/*
 * Abstract binding base for the humuus_load_more_scale_item_recycler_view_frag layout. It exposes
 * its zooming recycler and a bindable paged item source.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.humuus.componet.ItemZoomRecycleView;
import com.solranor.imgs.R;

import app.base.ui.PagedItemSource;

public abstract class LoadMoreScaleItemRecyclerViewFragBinding extends ViewDataBinding {
  @NonNull
  public final ItemZoomRecycleView recycler;

  /**
   * Public, with no setter in this class; it stays null until assigned.
   */
  @Bindable
  public PagedItemSource<Object> items;

  public LoadMoreScaleItemRecyclerViewFragBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemZoomRecycleView recycler, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  @NonNull
  public static LoadMoreScaleItemRecyclerViewFragBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with the default component; the cast fails if the layout yields another
    // binding type.
    return (LoadMoreScaleItemRecyclerViewFragBinding) ViewDataBinding.inflateInternal(
        inflater,
        R.layout.humuus_load_more_scale_item_recycler_view_frag,
        null,
        false, DataBindingUtil.getDefaultComponent());
  }
}
