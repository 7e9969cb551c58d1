package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;

public abstract class MapToolbarBinding3 extends ViewDataBinding {

    public static final int NONE = 0;

    public MapToolbarBinding3(Object bindingComponent, View root, int localFieldCount, TextureMapView mapView, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
    }

}
