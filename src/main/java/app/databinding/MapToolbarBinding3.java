/*
 * Abstract binding for R.layout.humuus_location_preview_frag whose constructor takes a map view
 * and a toolbar. inflate builds the binding for that layout through
 * ViewDataBinding.inflateInternal with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class MapToolbarBinding3 extends ViewDataBinding {

    public static final int NONE = 0;

    public MapToolbarBinding3(Object bindingComponent, View root, int localFieldCount, TextureMapView mapView, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static MapToolbarBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view itself.
        return ViewDataBinding.<MapToolbarBinding3>inflateInternal(inflater, R.layout.humuus_location_preview_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
