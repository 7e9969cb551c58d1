/*
 * Abstract holder for a feed layout with a new-item button, a progress view, a zooming list, a
 * refresh layout and a toolbar. The constructor accepts these views but stores none of them, so
 * the class only adds an inflate method that builds the layout with the default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import com.solranor.humuus.componet.ItemZoomRecycleView;
import com.solranor.refreshloadmorelayout.RefreshLayout;
import com.solranor.verticalwidget.VerticalMaterialButton;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RefreshListBinding5 extends ViewDataBinding {

    public static final int NO_ID = 0;

    public RefreshListBinding5(Object _bindingComponent, View _root, int _localFieldCount, VerticalMaterialButton actionNew, ContentLoadingProgressBar progressView, ItemZoomRecycleView list, RefreshLayout refresh, MaterialToolbar accountToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static RefreshListBinding5 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the view is added to root. Otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<RefreshListBinding5>inflateInternal(inflater, R.layout.humuus_feed_frag, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
