/*
 * Abstract base for the account-switch layout humuus_switch_account_frag, which has a container, a
 * recycler and a toolbar. It stores only the container, since the recycler and toolbar arguments
 * are not kept. It has no variables, and inflate builds the concrete binding with the default
 * DataBindingComponent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class LinearRecyclerToolbarBinding extends ViewDataBinding {
    public static final int ZERO;
    // views
    @NonNull
    public final LinearLayout container;

    static {
        ZERO = 0;
    }

    public LinearRecyclerToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , RecyclerView recycler
        , MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }

    @NonNull
    public static LinearRecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<LinearRecyclerToolbarBinding>inflateInternal(inflater, R.layout.humuus_switch_account_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
