/*
 * Abstract binding holding one public bindable LocationBo. It declares no views, no setter and no
 * inflate method.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.data.bo.LocationBo;

public abstract class LocationBinding extends ViewDataBinding {

    @Bindable
    public LocationBo mLocation;

    public LocationBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
}
