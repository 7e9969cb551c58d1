/*
 * Abstract binding for the humuus_holder_icon_name_desc layout that exposes its badge, name,
 * description and icon views as final fields and declares no bindable variables. inflate builds an
 * instance through ViewDataBinding.inflateInternal with the default binding component, and the
 * data binding library chooses the concrete class.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class IconNameDescBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final com.solranor.humuus.componet.BadgeView badge;
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView nameView;
    @NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView descView;
    @NonNull
    public final android.widget.ImageView iconView;

    public IconNameDescBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.solranor.humuus.componet.BadgeView badge
        , com.solranor.verticalwidget.VerticalTextAppearanceView nameView
        , com.solranor.verticalwidget.VerticalTextAppearanceView descView
        , android.widget.ImageView iconView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badge = badge;
        this.nameView = nameView;
        this.descView = descView;
        this.iconView = iconView;
    }

    @NonNull
    public static IconNameDescBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The cast relies on the layout resource mapping to an IconNameDescBinding implementation;
        // root supplies layout parameters and, when attachToRoot is true, receives the inflated
        // view.
        return (IconNameDescBinding) ViewDataBinding.inflateInternal(inflater, com.solranor.imgs.R.layout.humuus_holder_icon_name_desc, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
