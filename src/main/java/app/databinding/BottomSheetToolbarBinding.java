/*
 * Declares the abstract binding for a layout rooted at a LinearLayout, and exposes only that root
 * as a field. ContainerBinding maps the view tree by index and calls this constructor with the
 * root and five child views. The static inflate helper builds an instance through the data binding
 * runtime using the default component, and layoutId is fixed at 0.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.HumuusImageButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class BottomSheetToolbarBinding extends ViewDataBinding {

    // statics
    public static final int layoutId;
    static {
        layoutId = 0;
    }


    @NonNull
    public final LinearLayout rootLayout;


    public BottomSheetToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
    , LinearLayout rootLayout
    , HumuusImageButton hideButton
    , ContentLoadingProgressBar progressBar
    , HorizontalScrollView scrollView
    , LinearLayout tabContainer
    , ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);

        this.rootLayout = rootLayout;
    }

    @NonNull
    public static BottomSheetToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The runtime picks the concrete binding registered for R.layout.humuus_animation_dialog.
        // root and attachToRoot keep their usual LayoutInflater meaning, so a null root with
        // attachToRoot false gives a detached view.
        return ViewDataBinding.<BottomSheetToolbarBinding>inflateInternal(inflater, R.layout.humuus_animation_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
