/*
 * Abstract binding for a layout with a top and a bottom LinearLayout and a RecyclerView, bound to
 * a MemberCenterViewModel item that concrete bindings set through setItem.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import nearby.MemberCenterViewModel;

public abstract class DoubleListBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    // views
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    // variables
    @Bindable
    protected MemberCenterViewModel item;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The RecyclerView argument is accepted but not kept in a field. Only the two LinearLayouts
     * are exposed.
     */
    public DoubleListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout topLayoutView, RecyclerView recyclerView, LinearLayout bottomLayoutView) {
        super(bindingComponent, root, localFieldCount);

        topLayout = topLayoutView;
        this.bottomLayout = bottomLayoutView;
    }

    public abstract void setItem(@Nullable MemberCenterViewModel item);

    /**
     * Returns the item held in the protected field, which is null until a value is stored.
     */
    public MemberCenterViewModel getItem() {
        return item;
    }
}
