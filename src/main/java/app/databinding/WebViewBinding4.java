/*
 * Binds a web page screen whose web view, progress container, progress image and back button are
 * found by id and handed to the base class. It has no variables or observed data, so binding only
 * clears a single dirty flag, and this class assigns no content or listeners.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class WebViewBinding4 extends WebViewBinding3 {
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 hold the views matched by id, opposite to the base constructor's argument
        // order; slot 0 is the root.
        sViewsWithIds.put(com.solranor.imgs.R.id.webView, 1);
        sViewsWithIds.put(com.solranor.imgs.R.id.progressViewContainer, 2);
        sViewsWithIds.put(com.solranor.imgs.R.id.progressImageView, 3);
        sViewsWithIds.put(com.solranor.imgs.R.id.backButton, 4);
    }

    public WebViewBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private WebViewBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a slot to report.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit, set here and cleared by executeBindings; hasPendingBindings
                // reports it.
                mDirtyFlags = 0x1L;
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
        // Nothing is stored; any id is reported as accepted.
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The pass writes no views and only marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
