/*
 * Shows one LocationItem as a title, a description and a check image that is visible only when the
 * item is checked. setState stores the item and sets bit 0x1. executeBindings reads the three
 * fields and writes all three views together.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TextPairBinding extends ImageViewBinding  {

    /**
     * Bits: 0x1 state, 0x2 full rebind. 0x4 and 0x8 are set only on the local copy, to record the
     * checked branch.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final com.google.android.material.textview.MaterialTextView titleView;
    @NonNull
    public final com.google.android.material.textview.MaterialTextView subtitleView;

    public TextPairBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With no id table, mapBindings finds every child by its binding tag. The array holds the
        // root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private TextPairBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        // imageView is the parent's field from slot 3, so its tag is cleared here with the other
        // views.
        this.imageView.setTag(null);
        this.subtitleView = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.subtitleView.setTag(null);
        this.titleView = (com.google.android.material.textview.MaterialTextView) bindings[1];
        this.titleView.setTag(null);
        android.widget.LinearLayout root1 = (android.widget.LinearLayout) bindings[0];
        root1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 16 is the only variable this binding accepts; any other id returns false.
        if (16 == variableId) {
            setState((location2.LocationSelectViewModel.LocationItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(@Nullable location2.LocationSelectViewModel.LocationItem State) {
        this.mState = State;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        location2.LocationSelectViewModel.LocationItem state = mState;

        boolean stateChecked = false;
        java.lang.String stateDescription = null;
        int stateCheckedViewVISIBLEViewGONE = 0;
        java.lang.String statusTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null state leaves the title and description null and checked false, so the
                // check image is hidden.
                if (state != null) {
                    // read state.title
                    statusTitle = state.getTitle();
                    // read state.desc
                    stateDescription = state.getDesc();
                    // read state.checked
                    stateChecked = state.getChecked();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    // Example: checked true records 0x8 and shows the image with VISIBLE. false
                    // records 0x4 and uses GONE, removing the image from the layout.
                    if(stateChecked) {
                            dirtyFlags |= 0x8L;
                        }
                    else {
                            dirtyFlags |= 0x4L;
                        }
                }


                // read state.checked ? viewVISIBLE : viewGone
                stateCheckedViewVISIBLEViewGONE = ((stateChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Both texts and the image update on every pass that has a dirty bit, since the state is
        // the only input.
        if ((dirtyFlags & 0x3L) != 0) {
                com.solranor.humuus.componet.BindingAdapters.setMaterialText(this.titleView, 0, statusTitle);
                com.solranor.humuus.componet.BindingAdapters.setMaterialText(this.subtitleView, 0, stateDescription);
                this.imageView.setVisibility(stateCheckedViewVISIBLEViewGONE);
        }
    }
}
