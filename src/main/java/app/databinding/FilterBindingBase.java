/*
 * Abstract binding for the humuus_filter_dialog layout. It keeps only the FrameLayout, as
 * filterContent, and its static inflate builds the binding generated for that layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class FilterBindingBase extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final FrameLayout filterContent;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The LinearLayout, RecyclerView and Slider are accepted but not stored, so callers reach only
     * filterContent.
     */
    public FilterBindingBase(Object bindingComponent, View root, int localFieldCount, LinearLayout layout, FrameLayout frameLayout, RecyclerView recyclerView, Slider slider) {
        super(bindingComponent, root, localFieldCount);

        filterContent = frameLayout;
    }

    @NonNull
    public static FilterBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. With attachToRoot false, root only supplies
        // layout parameters and the view is not added to it.
        return ViewDataBinding.<FilterBindingBase>inflateInternal(inflater, R.layout.humuus_filter_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
