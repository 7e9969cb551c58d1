/*
 * Abstract base for the humuus_add_mark_frag layout binding. It exposes no views and adds only a
 * static inflate and the constant DEFAULT_VALUE of 0.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.verticalwidget.VerticalTextAppearanceView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class PagerBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The three view arguments are not kept. Only bindingComponent, root and localFieldCount reach
     * ViewDataBinding.
     */
    public PagerBindingBase(Object bindingComponent, View root, int localFieldCount, VerticalTextAppearanceView appearanceView, MaterialToolbar toolbar, ViewPager2 viewPager2) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static PagerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates humuus_add_mark_frag and returns its generated binding cast to
        // PagerBindingBase.
        return ViewDataBinding.<PagerBindingBase>inflateInternal(inflater, R.layout.humuus_add_mark_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
