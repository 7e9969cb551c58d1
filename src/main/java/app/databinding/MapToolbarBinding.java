/*
 * Abstract binding for the nearby filter layout, holding one bindable MemberViewModel that
 * subclasses set through setMapModel and that getMapModel returns. The constructor takes a map
 * container, a TextureMapView and a toolbar next to the base arguments. inflate builds it from
 * R.layout.humuus_nearby_filter_frag with the default component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.amap.api.maps.TextureMapView;
import com.google.android.material.appbar.MaterialToolbar;

import nearby.MemberViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class MapToolbarBinding extends ViewDataBinding {
    // static
    public static final int layoutId;

    static {
        layoutId = 0;
    }

    // model
    @Nullable
    @Bindable
    protected MemberViewModel mapModel;

    public MapToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout mapContainer, TextureMapView mapView, MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMapModel(@Nullable MemberViewModel mapModel);

    @NonNull
    public static MapToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<MapToolbarBinding>inflateInternal(inflater, R.layout.humuus_nearby_filter_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MemberViewModel getMapModel() {
        return mapModel;
    }
}
