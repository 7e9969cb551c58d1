/*
 * Declares the view references for a layout holding a ScrollingPagerIndicator, a LinearLayout
 * container and a TestRecyclerView, and inflates that layout through the data binding library.
 * Subclasses pass the three views to the constructor; inflate returns whichever concrete binding
 * the library maps to the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.componet.TestRecyclerView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class PagerIndicatorBinding extends ViewDataBinding {

    public static final int INCLUDED_ID = 0;

    @NonNull
    public final ScrollingPagerIndicator pageIndicator;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TestRecyclerView recyclerView;

    public PagerIndicatorBinding(Object bindingComponent, View root, int localFieldCount,
                                 ScrollingPagerIndicator pageIndicator, LinearLayout container, TestRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);

        this.pageIndicator = pageIndicator;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. attachToRoot follows the usual LayoutInflater
        // rule and needs a non-null root to attach.
        return ViewDataBinding.<PagerIndicatorBinding>inflateInternal(inflater, R.layout.humuus_holder_accounts_recommend, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
