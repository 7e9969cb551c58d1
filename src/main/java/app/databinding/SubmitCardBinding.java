/*
 * Abstract binding for a layout with a submit button among a card, input, list, container and
 * toolbar. It keeps only the button and exposes a public bindable ItemListSource as the item
 * state. inflate builds it from a fixed layout resource with the default binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.ItemListSource;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class SubmitCardBinding extends ViewDataBinding {

    public static final int NONE;

    static {
        NONE = 0;
    }

    @NonNull
    public final VerticalMaterialButton submitButton;

    /**
     * Public and with no setter, so assigning it does not request a rebind on its own.
     */
    @Bindable
    public ItemListSource<Object> itemState;
    /**
     * Of the seven views passed in, only submitButton is stored. The others can be reached only
     * through the root view hierarchy.
     */
    public SubmitCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             MaterialCardView bottomContainer, LinearLayout container,
                             VerticalTextAppearanceEditText input, RecyclerView recyclerView, LinearLayout rootLayout,
                             MaterialToolbar toolbar, VerticalMaterialButton submitButton) {
        super(_bindingComponent, _root, _localFieldCount);

        this.submitButton = submitButton;
    }

    @NonNull
    public static SubmitCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the view is added to root; when false, root only provides
        // layout params.
        return ViewDataBinding.<SubmitCardBinding>inflateInternal(inflater, R.layout.humuus_search_list_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
