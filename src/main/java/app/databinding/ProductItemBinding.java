/*
 * Shows one member product as a selectable tile and, on tap, makes it the single selected product
 * in the repository's product list. The setters mark bit 0x1 for the product and 0x2 for the view
 * model, and invalidateAll marks 0x4. executeBindings redraws the title and selected state when
 * the product changes, and attaches the click listener only on a full pass. The click path reads
 * the product list from the view model's repository, builds a new list with the selection moved,
 * and publishes it only when something changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textview.MaterialTextView;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import callback.ClickHandler;
import app.model.MemberProductBo;
import nearby.MemberCenterViewModel;
import nearby.MemberRepository;

public class ProductItemBinding extends TwoTextBinding implements ClickHandler.ClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The two labels go to slots 2 and 3. Slot 1 is the title view and slot 0 the clickable
        // root frame.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.priceLabel, 2);
        sViewsWithIds.put(R.id.costLabel, 3);
    }
    public long dirtyFlags = -1;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final VerticalTextAppearanceView labelView;
    @Nullable
    public final View.OnClickListener clickCallback;

    public ProductItemBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(MaterialTextView) bindings[3]
            ,(MaterialTextView) bindings[2]
        );
        this.labelView = (VerticalTextAppearanceView) bindings[1];
        this.labelView.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // The handler is built with this binding as its callback and source id 1. It is created
        // before invalidateAll so the first pass can attach it.
        clickCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Nothing happens without a view model. The product id is read from the bound item, and
        // ids are compared with Objects.equals, so two null ids count as equal.
        MemberProductBo textItem = this.mTextItem;
        MemberCenterViewModel textSource = this.mTextSource;
        if (textSource != null) {
            MemberRepository textSourceRepository = textSource.getRepository();
            String textItemProductID = textItem.getId();
            // A product list that was never set stops the click early.
            List value = textSourceRepository.products.getValue();
            if (value == null) {
                return;
            }
            // Changes go into a new ArrayList, so the list held by the LiveData is not edited in
            // place.
            ArrayList<MemberProductBo> list = new ArrayList<>(value);
            // position of the clicked product in the current list
            int selectedIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                if (Objects.equals(list.get(i).getId(), textItemProductID)) {
                    selectedIndex = i;
                    break;
                }
            }
            // A product that is no longer in the list is ignored.
            if (selectedIndex < 0) {
                return;
            }
            // select the clicked product and deselect all others
            boolean changed = false;
            // Example: with [A selected, B, C] and B tapped, A is replaced by a copy with selected
            // false and B by a copy with true. Tapping A in that same list changes nothing, and
            // nothing is published.
            for (int i = 0; i < list.size(); i++) {
                MemberProductBo product = list.get(i);
                if (i == selectedIndex && !product.selected) {
                    list.set(i, product.copy(product.getId(), product.getPrice(), product.getCost(), product.getDuration(), product.getTitle(), true));
                    changed = true;
                } else if (i != selectedIndex && product.selected) {
                    list.set(i, product.copy(product.getId(), product.getPrice(), product.getCost(), product.getDuration(), product.getTitle(), false));
                    changed = true;
                }
            }
            // Skipping the write avoids emitting a list whose selection is already right.
            if (changed) {
                textSourceRepository.getMutableProducts().setValue(list);
            }
        }
    }

    @Override
    public void setTextItem(@Nullable MemberProductBo textItem) {
        this.mTextItem = textItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String textItemTitle = null;
        MemberProductBo textItem = this.mTextItem;
        boolean textItemSelected = false;

        if ((dirtyFlags & 0x5L) != 0) {

                if (textItem != null) {
                    // read textItem.getTitle()
                    textItemTitle = textItem.getTitle();
                    // read textItem.selected
                    textItemSelected = textItem.selected;
                }
        }
        // The listener never changes, so it is set only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootFrame.setOnClickListener(clickCallback);
        }
        // Only a product change or a full pass redraws. A new view model alone updates nothing on
        // screen, since only the click path reads it.
        if ((dirtyFlags & 0x5L) != 0) {
            // The selected flag drives the frame's selected drawable state.
            this.rootFrame.setSelected(textItemSelected);
            BindingAdapters.setTitle(this.labelView, textItemTitle);
        }
    }

    @Override
    public void setTextSource(@Nullable MemberCenterViewModel textSource) {
        this.mTextSource = textSource;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Id 50 is shared with setVariable.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setTextItem((MemberProductBo) variable);
        }
        else if (50 == variableId) {
            setTextSource((MemberCenterViewModel) variable);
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
}
