/*
 * Base binding for a frame with a tab layout; it declares no view fields or bindable inputs, so
 * its constructor only forwards the root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class TabBinding2 extends ViewDataBinding {
    public static final int BINDING_ID = 0;

    public TabBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frame
        , TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
