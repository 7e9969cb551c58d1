/*
 * Concrete binding for the photo picker layout. Its only bound variable is a
 * ReportDetailViewModel, held in mTextStyle. The constructor maps six slots, passes the views to
 * TextStyleBinding, builds one ClickHandler and calls invalidateAll. The first executeBindings
 * then attaches that listener to the anchor, because invalidateAll sets bit 0x2. Each later click
 * reads the current view model and posts a SingleEvent carrying how many images may still be
 * added.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.base.ui.SingleEvent;
import callback.ClickHandler;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceEditText;
import app.media.picker.MediaItem;
import report.ReportDetailViewModel;

import java.util.List;

/**
 * Binds the photo picker layout. Its only bound view is the anchor, whose click asks the
 * ReportDetailViewModel for more images. ClickHandler routes that click back to _internalCallbackOnClick here.
 */
public class PhotoPickerBinding extends TextStyleBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 2 to 5. The root LinearLayout (slot 0) and the anchor (slot 1) are found
        // by tag, which is why 6 slots are requested.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.horizontalScrollView, 3);
        sViewsWithIds.put(R.id.input, 4);
        sViewsWithIds.put(R.id.imagesContainer, 5);
    }

    /**
     * Starts at -1 with every bit set, so a rebind is pending before the first pass.
     */
    public long dirtyFlags = -1;

    /**
     * One listener is built in the constructor and reused, so each rebind attaches the same
     * instance.
     */
    @Nullable
    public final View.OnClickListener clickListener;

    public PhotoPickerBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PhotoPickerBinding(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (HorizontalScrollView) bindings[3],
                (FlexboxLayout) bindings[5], (VerticalTextAppearanceEditText) bindings[4]
                , (MaterialToolbar) bindings[2]);
        this.anchor.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // The 1 comes back as the flag argument to _internalCallbackOnClick, which does not branch on it.
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        // The view model is read at click time, so one swapped in after binding is used without
        // any rebind. A null view model makes the click do nothing.
        ReportDetailViewModel event_ = mTextStyle;
        boolean event_1 = event_ != null;
        if (event_1) {
            // Worked example: with the cap of 9, a list of 4 images posts 5. A null list counts as
            // 0 and posts 9. A list of 9 or more posts nothing.
            int maxCount = 9;
            List<MediaItem> count = event_.images.getValue();
            int count2 = 0;
            if (count != null) {
                count2 = count.size();
            }

            // Ask for as many images as are still free
            if (count2 < maxCount) {
                event_.mutableSceneEvent.setValue(new SingleEvent<>(maxCount - count2));
            }
        }
    }

    @Override
    public void setTextStyle(@Nullable ReportDetailViewModel new_) {
        this.mTextStyle = new_;
        synchronized (this) {
            // _internalCallbackOnClick reads textStyle when the click happens, so no view has to be redrawn for
            // this change.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the 0x2 bit set by invalidateAll attaches the listener. The 0x1 bit from
        // setTextStyle is just cleared here.
        if (((dirtyFlags & 0x2) != 0)) {
            this.anchor.setOnClickListener(clickListener);
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false.
        if (50 == variableId) {
            setTextStyle((ReportDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets 0x2 rather than 0x1, so the next pass attaches the click listener to the
            // anchor.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so field changes never request a rebind.
        return false;
    }
}
