/*
 * Abstract base for the coordinate-selection layout humuus_location_coordinate_select_frag, which
 * holds a TextureMapView and a toolbar. Neither view is stored and there are no variables, so the
 * binding gives callers only its root view. inflate builds the concrete binding with the default
 * DataBindingComponent.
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

public abstract class MapViewBinding extends ViewDataBinding {
    public static final int ZERO;

    static {
        ZERO = 0;
    }

    public MapViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextureMapView mapTextureView
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<MapViewBinding>inflateInternal(inflater, R.layout.humuus_location_coordinate_select_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
