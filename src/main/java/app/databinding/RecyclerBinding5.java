/*
 * Abstract holder for a layout containing a RecyclerView, with no bindable variables. inflate
 * builds it, can attach it to a parent, and exposes the list through the recyclerView field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class RecyclerBinding5 extends ViewDataBinding {

    public static final int NO_ID = 0;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerBinding5(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerBinding5 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the view is added to root. Otherwise root only supplies layout
        // parameters.
        return ViewDataBinding.<RecyclerBinding5>inflateInternal(inflater, R.layout.humuus_holder_recycler_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
