/*
 * Abstract base for the bottom-navigation home layout. It holds the bottom navigation view, the
 * container and a bindable HomeViewModel, and a static inflate builds the concrete binding for
 * humuus_home_frag. The subclass supplies setViewModel and the binding logic.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import home.HomeViewModel;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

/**
 * Base for the home layout with a bottom navigation view, bound to a HomeViewModel. The
 * FrameLayout argument is accepted but not kept, so only bottomNav and container are
 * reachable.
 */
public abstract class BottomNavBinding extends ViewDataBinding {
    /**
     * Constant fixed to 0 by the static block.
     */
    public static final int ZERO;
    // views
    @NonNull
    public final BottomNavigationView bottomNav;
    @NonNull
    public final LinearLayout container;
    // variables
    @Bindable
    public HomeViewModel mViewModel;

    static {
        ZERO = 0;
    }

    public BottomNavBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BottomNavigationView bottomNav
        , LinearLayout container
        , FrameLayout homeFrameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNav = bottomNav;
        this.container = container;
    }
    /**
     * getViewModel reads mViewModel, so it returns null until something assigns that field.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the default DataBindingComponent. When attachToRoot is false, the new root
        // is returned without being added to root, and root only supplies layout parameters.
        return ViewDataBinding.<BottomNavBinding>inflateInternal(inflater, R.layout.humuus_home_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public HomeViewModel getViewModel() {
        return mViewModel;
    }
}
