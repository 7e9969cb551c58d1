/*
 * Binds a profile badge layout whose image, name, description and badge views are located by id
 * and handed to the base class. It declares no variables or observed data, so its binding cycle
 * only sets and clears one dirty flag and this class writes nothing into the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class ProfileBadgeBinding extends IconNameDescBinding {
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run opposite to the base constructor's argument order: badge at 4, description at
        // 3, name at 2, image at 1, and the root at 0.
        sViewsWithIds.put(com.solranor.imgs.R.id.profileView, 1);
        sViewsWithIds.put(com.solranor.imgs.R.id.nameLabel, 2);
        sViewsWithIds.put(com.solranor.imgs.R.id.descLabel, 3);
        sViewsWithIds.put(com.solranor.imgs.R.id.badgeView, 4);
    }

    public ProfileBadgeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ProfileBadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; each cast must match the view type at that id, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.solranor.humuus.componet.BadgeView) bindings[4]
            , (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[3]
            , (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit, set on construction and cleared by the first executeBindings.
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
        // Accepts any id without storing anything.
        return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view updates; clearing the flag makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
