package app.databinding;

import android.view.HomeFrameLayout;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import home.HomeViewModel;

/**
 * Base for the home layout with a bottom navigation view, bound to a HomeViewModel. The
 * HomeFrameLayout argument is accepted but not kept, so only bottomNav and container are
 * reachable.
 */
public abstract class BottomNavBinding extends ViewDataBinding {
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
        , HomeFrameLayout homeFrameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNav = bottomNav;
        this.container = container;
    }
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
