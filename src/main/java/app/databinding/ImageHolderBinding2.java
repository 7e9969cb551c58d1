/*
 * Abstract ViewDataBinding with no fields; the constructor forwards component, root and field
 * count to the superclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ImageHolderBinding2 extends ViewDataBinding  {

    public ImageHolderBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
