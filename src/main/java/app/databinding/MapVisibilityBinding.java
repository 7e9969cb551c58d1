/*
 * Abstract binding for a location-selection layout with a map view, a list and a toolbar. It keeps
 * none of these views as fields and exposes one nullable Boolean, enabled, which is set through an
 * abstract setter and read by getEnabled.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class MapVisibilityBinding extends ViewDataBinding {
  public static final int NONE;

  static {
    NONE = 0;
  }

  @Bindable
  protected Boolean enabled;

  public MapVisibilityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextureMapView map, RecyclerView recyclerView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setEnabled(@Nullable Boolean enabled);

    @NonNull
    public static MapVisibilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_location_select_frag; with attachToRoot true the view is added to root,
        // otherwise root only supplies layout params.
        return ViewDataBinding.<MapVisibilityBinding>inflateInternal(inflater, R.layout.humuus_location_select_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
