/*
 * Abstract binding with one ImageView and two public bindable fields, a Fragment and a Uri, that
 * any code holding the binding can read or assign directly; it declares no setters and no inflate
 * method.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class UriImageBinding extends ViewDataBinding {

    @NonNull public final ImageView image;

    @Bindable
    public Fragment fragment;
    @Bindable
    public Uri imageUri;

    public UriImageBinding(Object bindingComponent, View root, int localFieldCount, ImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }
}
