/*
 * Binds a search card whose submit button is marked selected on each full refresh. setVariable
 * accepts id 50 as an ItemListSource and assigns it to itemState. The constructor maps eight
 * views, clears the tags of the root and the submit button, registers the root and calls
 * invalidateAll. executeBindings then acts only when the full-refresh bit 0x2 is present.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.ui.ItemListSource;
import com.solranor.imgs.R;

public class SearchCardBinding extends SubmitCardBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 7 come from this id map; slot 0 is the root FrameLayout and slot 1 is the
        // submit button, read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.containerView, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.searchContainer, 4);
        sViewsWithIds.put(R.id.cardView, 5);
        sViewsWithIds.put(R.id.input, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }

    public SearchCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size, covering slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private SearchCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not the slot order: card
        // 5, container 2, input 6, recycler 7, search container 4, toolbar 3, submit button 1.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.solranor.verticalwidget.VerticalTextAppearanceEditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
            , (com.solranor.verticalwidget.VerticalMaterialButton) bindings[1]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // submitButton is a superclass field assigned by super above, so it is already set when
        // its tag is cleared here.
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 50 is accepted; any other id returns false.
        if (50 == variableId) {
            // The value is assigned without setting a dirty bit or requesting a rebind.
            this.itemState = (ItemListSource) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after construction the flags are 0x2, so the first pass selects the button.
        // A pass with no bits set leaves the button unchanged.
        if ((dirtyFlags & 0x2L) != 0) {
            this.submitButton.setSelected(true);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
