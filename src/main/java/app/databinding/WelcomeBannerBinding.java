/*
 * Binds a feed banner that either welcomes the user or says all new posts have been seen, chosen
 * by whether the header's id is null. Setting the header updates the icon, the title and which
 * text views show. Setting the detail view model changes no views and is read only when a click
 * arrives. Two click listeners, on the secondary and dismiss views, both call the view model's
 * showMessage with the header id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class WelcomeBannerBinding extends ItemDetailBinding implements callback.ClickHandler.ClickCallback {
    // views
    @androidx.annotation.NonNull
    public final android.widget.ImageView icon;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView primaryView;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView secondaryView;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView titleView;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView dismissView;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    public WelcomeBannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Six slots, all located by tag: the root at 0 and the five views at 1 to 5; no view is
        // matched by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private WelcomeBannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields and no views passed to the base class; every view is a field of this
        // class.
        super(bindingComponent, root, 0
            );
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        this.primaryView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[3];
        this.primaryView.setTag(null);
        this.secondaryView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[4];
        this.secondaryView.setTag(null);
        this.titleView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[2];
        this.titleView.setTag(null);
        this.dismissView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[5];
        this.dismissView.setTag(null);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new callback.ClickHandler(this, 1);
        mCallback3 = new callback.ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 is the full-invalidate bit; it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x4L;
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
        if (50 == variableId) {
            setDetail((app.post.BasePostViewModel) variable);
        }
        else if (25 == variableId) {
            setHeader((app.model.NoMoreBo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetail(@Nullable app.post.BasePostViewModel Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            // Bit 0 marks the detail, but no view mask in executeBindings depends on it, so this
            // change repaints nothing; clicks read mDetail directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setHeader(@Nullable app.model.NoMoreBo Header) {
        this.mHeader = Header;
        synchronized(this) {
            // Bit 1 marks the header, which drives the icon, title and visibility (mask 0x6).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered, so field changes never arrive.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock leaves a bit set by a concurrent setter for the
            // next pass.
            mDirtyFlags = 0;
        }
        boolean headerId = false;
        boolean headerIdNotNull = false;
        int titleRes = 0;
        java.lang.String headerId1 = null;
        app.model.NoMoreBo header = this.mHeader;
        int iconRes = 0;

        if ((dirtyFlags & 0x6L) != 0) {




                // A null header leaves the id null, which then takes the welcome branch.
                if (header != null) {
                    // read header.id
                    headerId1 = header.getId();
                }


                // read header.id == null
                headerId = (headerId1) == (null);
                // read header.id != null
                headerIdNotNull = (headerId1) != (null);
            // These extra bits only record the chosen branches, in this pass's local copy.
            if((dirtyFlags & 0x6L) != 0) {
                if(headerIdNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(headerId) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


                // read header.id == null ? R.string.humuus_welcome_to_chomog : R.string.humuus_seen_all_new_post
                if(headerId) {
                    titleRes = com.solranor.imgs.R.string.humuus_welcome_to_chomog;
                }
                else {
                    titleRes = com.solranor.imgs.R.string.humuus_seen_all_new_post;
                }


                // read header.id == null ? R.drawable.humuus_icon_welcome : R.drawable.humuus_icon_seen_all
                if(headerId) {
                    iconRes = com.solranor.imgs.R.drawable.humuus_icon_welcome;
                }
                else {
                    iconRes = com.solranor.imgs.R.drawable.humuus_icon_seen_all;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the drawable resource id is given; media, placeholder and corner options are
            // left empty.
            com.solranor.humuus.componet.BindingAdapters.loadImage(this.icon, null, null, iconRes, null, 0, 0.0F, null, null, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            com.solranor.humuus.componet.BindingAdapters.bindTitle(this.titleView, titleRes, null, 0, 0, null);
            // Primary and dismiss show together in the welcome case and secondary shows only in
            // the seen-all case, so exactly one of the two clickable views is visible.
            this.primaryView.setVisibility((androidx.databinding.ViewDataBinding.safeUnbox(headerId))?(android.view.View.VISIBLE):(android.view.View.GONE));
            this.secondaryView.setVisibility((androidx.databinding.ViewDataBinding.safeUnbox(headerIdNotNull))?(android.view.View.VISIBLE):(android.view.View.GONE));
            this.dismissView.setVisibility((androidx.databinding.ViewDataBinding.safeUnbox(headerId))?(android.view.View.VISIBLE):(android.view.View.GONE));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Listeners are attached only on a full invalidate, because they read the variables at
            // click time rather than capturing them.
            this.secondaryView.setOnClickListener(mCallback2);
            this.dismissView.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both sources make the same call; the switch only tells which view fired.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                app.post.BasePostViewModel detail = this.mDetail;
                app.model.NoMoreBo header = this.mHeader;
                // A click before both detail and header are set is ignored; in the welcome case
                // the id passed is null.
                if ((detail != null) && (header != null)) {
                    detail.showMessage(header.getId());
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                app.post.BasePostViewModel detail = this.mDetail;
                app.model.NoMoreBo header = this.mHeader;
                if ((detail != null) && (header != null)) {
                    detail.showMessage(header.getId());
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
