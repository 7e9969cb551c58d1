/*
 * Abstract base for a layout with a toolbar. Only the component, root and field count reach
 * ViewDataBinding, and the toolbar argument is not kept.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

abstract public class ToolbarBinding3 extends ViewDataBinding {

    public ToolbarBinding3(Object bindingComponent, View rootView,
                           int localFieldCount, Toolbar accountToolbar) {
        super(bindingComponent, rootView, localFieldCount);
    }

}
