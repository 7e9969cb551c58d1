package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

/**
 * The view arguments are passed in but not stored, so subclasses get no fields for the toolbar,
 * pager or appearance view.
 */
public abstract class PagerBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public PagerBindingBase(Object bindingComponent, View root, int localFieldCount, VerticalTextAppearanceView appearanceView, MaterialToolbar toolbar, ViewPager2 viewPager2) {
        super(bindingComponent, root, localFieldCount);
    }
}
