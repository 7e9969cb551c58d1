/*
 * Abstract binding for a location-preview layout holding a map and a list,
 * humuus_location_post_preview_frag. It keeps no view references, only a
 * LocationPostPreviewViewModel bindable field set through a subclass's setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.post.LocationPostPreviewViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class MapPageBinding extends ViewDataBinding {
  @Bindable
  protected LocationPostPreviewViewModel viewModel;

  /**
   * All six views, including the map and the recycler view, are ignored here, so they are not
   * reachable through this class.
   */
  public MapPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout2, LinearLayout linearLayout, TextureMapView mapView,
      RecyclerView recyclerView, MaterialToolbar rootToolbar,
      CollapsingToolbarLayout collapsingToolbar2) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable LocationPostPreviewViewModel viewModel);

    @NonNull
    public static MapPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Created with no parent and without attaching, using the default binding component.
        return ViewDataBinding.<MapPageBinding>inflateInternal(inflater, R.layout.humuus_location_post_preview_frag, null, false, DataBindingUtil.getDefaultComponent());
    }

    public LocationPostPreviewViewModel getViewModel() {
        return viewModel;
    }
}
