/*
 * Binds the slider-and-list layout, which has no bindable variables. The public constructor maps
 * the view tree once into three slots, and the private one passes the recycler view and the slider
 * to the superclass. Its single dirty bit only records that a pass is pending: invalidateAll sets
 * it and requests a rebind, and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.solranor.imgs.R;

public class SliderRecyclerBindingImpl extends SliderRecyclerBinding {

    // ViewIds
    @Nullable
    public static final SparseIntArray viewIds;

    // variables
    public long dirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.slider, 1);
        viewIds.put(R.id.recyclerView, 2);
    }

    public SliderRecyclerBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Three slots cover indices 0 to 2.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, null, viewIds));
    }

    // the views are mapped once and handed to the superclass constructor
    private SliderRecyclerBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root, Object[] views) {
        super(_bindingComponent, _root, 0,
                (RecyclerView) views[2],
                (Slider) views[1]

        );
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(_root);
        invalidateAll();
    }


    @Override
    public void executeBindings() {

        synchronized(this) {
            // No views are bound from variables, so clearing the flag is the whole pass.
            this.dirtyFlags = 0;
        }



    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;

        }
        requestRebind();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {

        return false;
    }



    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing it.
        return true;
    }

}
