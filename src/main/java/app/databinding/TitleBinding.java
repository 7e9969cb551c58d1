/*
 * Binds a layout made of a vertical title text and a toolbar; the toolbar is located by view id
 * and handed to the superclass. It has no variables. On a full refresh it fills the title with a
 * string resource read through the application instance.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solranor.humuus.App;
import com.solranor.imgs.R;
import com.solranor.widgets.VerticalTextView;

public class TitleBinding extends ToolbarBinding3 {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.toolbar, 2);
    }

    @NonNull
    public final VerticalTextView titleView;

    /**
     * Only bit 0x1 is used. The value -1 holds until the constructor's invalidateAll sets it.
     */
    public long dirtyFlags = -1;

    public TitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    private TitleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleView = ((VerticalTextView) bindings[1]);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for any id, and nothing is stored.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only invalidateAll sets this bit, so the title text is applied at creation and on each
        // full refresh.
        if ((dirtyFlags & 0x1L) != 0) {
            VerticalTextView titleView = this.titleView;
            // The string is read from the application context, not from this view's own context.
            String text = App.Companion.getInstance().getApplicationContext().getString(R.string.humuus_empty);
            titleView.setText(text);
        }
    }
}
