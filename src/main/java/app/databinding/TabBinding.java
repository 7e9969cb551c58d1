/*
 * Abstract binding that only exposes a TabLayout, passing bindingComponent, root and
 * localFieldCount on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class TabBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TabLayout tabLayout;

    public TabBinding(Object bindingComponent, View root, int localFieldCount, TabLayout tabLayout2) {
        super(bindingComponent, root, localFieldCount);

        tabLayout = tabLayout2;
    }
}
