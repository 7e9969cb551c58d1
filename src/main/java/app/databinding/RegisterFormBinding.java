/*
 * Binds a sign-up code entry screen with a title, a subtitle from a text variable, a hint, an edit
 * field and a submit button. The topic variable picks whether the title or the hint is visible.
 * The user view model's loading-state LiveData enables the button, and a click on it calls the
 * view model's submit. Setters mark dirty bits and request a rebind; executeBindings recomputes
 * only the parts whose bits are set, and a full invalidate also applies the fixed label, shape and
 * listener setup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class RegisterFormBinding extends TextEditBinding implements callback.ClickHandler.ClickCallback {
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Toolbar, scroll view and card are found by id in slots 7 to 9; slots 1 to 6 are tagged
        // views and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.solranor.imgs.R.id.toolbar, 7);
        sViewsWithIds.put(com.solranor.imgs.R.id.scrollView, 8);
        sViewsWithIds.put(com.solranor.imgs.R.id.cardView, 9);
    }
    // views
    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView hintView;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView subtitleView;
    @androidx.annotation.NonNull
    public final com.solranor.verticalwidget.VerticalTextAppearanceView titleView4;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public RegisterFormBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private RegisterFormBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 holds the user's loading-state LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (android.widget.ScrollView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.solranor.humuus.componet.HumuusImageButton) bindings[6]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[7]
            , (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[5]
            );
        this.editText.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.button.setTag(null);
        this.hintView = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.hintView.setTag(null);
        this.subtitleView = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[4];
        this.subtitleView.setTag(null);
        // titleView, editText and button are base-class fields, filled from slots 5, 3 and 6.
        this.titleView.setTag(null);
        this.titleView4 = (com.solranor.verticalwidget.VerticalTextAppearanceView) bindings[1];
        this.titleView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 is the full-invalidate bit and is in every mask; it is also the only bit
                // that triggers the one-time label, flag, shape and listener setup.
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false so the caller can tell the variable was not taken here.
        if (36 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (17 == variableId) {
            setTopic((app.util2.Variant) variable);
        }
        else if (50 == variableId) {
            setUser((app.account2.SignUpCodeTokenViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            // Bit 1 marks the text; only the subtitle depends on it (mask 0x12).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setTopic(@Nullable app.util2.Variant Topic) {
        this.mTopic = Topic;
        synchronized(this) {
            // Bit 2 marks the topic, which drives the title and hint visibility (mask 0x14).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable app.account2.SignUpCodeTokenViewModel User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 3 marks the user; together with bit 0 it drives the button's enabled state (mask
            // 0x19).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserLoadingState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUserLoadingState(androidx.lifecycle.LiveData<java.lang.Boolean> UserLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0 is set when the loading-state value changes, so the button updates
                    // without the user object being replaced.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock leaves a bit set by a concurrent setter for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = this.mText;
        app.util2.Variant topic = this.mTopic;
        app.account2.SignViewModelBase user = this.mUser;
        int titleView4Visibility = 0;
        int hintViewVisibility = 0;
        boolean userLoadingStateValue = false;

        if ((dirtyFlags & 0x14L) != 0) {
                // read app.util2.Variant.FirstVariant.INSTANCE
                app.util2.Variant.FirstVariant topicFirstVariant = app.util2.Variant.FirstVariant.INSTANCE;
                // read topic != FirstVariant
                boolean topicNotFirstVariant = topic != topicFirstVariant;
                // read topic == FirstVariant
                boolean topicIsFirstVariant = topic == topicFirstVariant;
            // These extra bits only record which branch of each comparison was taken, in this
            // pass's local copy.
            if((dirtyFlags & 0x14L) != 0) {
                if(topicNotFirstVariant) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(topicIsFirstVariant) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


            // read topic == FirstVariant ? 0 : 8
            titleView4Visibility = (topicIsFirstVariant) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            // read topic != FirstVariant ? 0 : 8
            hintViewVisibility = (topicNotFirstVariant) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> userLoadingState = null;
                if (user != null) {
                    // read user.loadingState
                    userLoadingState = user.loadingState;
                }
                // Registering on every pass swaps the observer when the user changes; a null user
                // stops observing slot 0.
                updateLiveDataRegistration(0, userLoadingState);


                // read user.loadingState.value
                userLoadingStateValue = androidx.databinding.ViewDataBinding.safeUnbox(userLoadingState != null ? userLoadingState.getValue() : null);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.titleView4.setVisibility(titleView4Visibility);
            this.hintView.setVisibility(hintViewVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // This setup runs only on a full invalidate, since none of it depends on a variable.
            com.solranor.humuus.componet.BindingAdapters.bindLabel(this.titleView4, this.titleView4.getResources().getString(com.solranor.imgs.R.string.humuus_register_code), 0);
            com.solranor.humuus.componet.BindingAdapters.bindFlag(this.subtitleView, true);
            com.solranor.humuus.componet.BindingAdapters.bindShapeAppearance(this.editText, com.solranor.imgs.R.style.ShapeAppearance_Humuus_MediumComponent, 0);
            this.button.setOnClickListener(mCallback4);
            com.solranor.humuus.componet.BindingAdapters.bindShapeAppearance(this.titleView, com.solranor.imgs.R.style.ShapeAppearance_Humuus_MediumComponent, 0);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // A null text is passed straight to bindTitle.
            com.solranor.humuus.componet.BindingAdapters.bindTitle(this.subtitleView, 0, text, 0, 0, null);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The button is enabled exactly when the loading-state value is true.
            this.button.setEnabled(userLoadingStateValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        app.account2.SignUpCodeTokenViewModel user = this.mUser;
        // With no user set the click does nothing; sourceId is not checked because only one
        // listener exists.
        if ((user) != (null)) {
            user.submit();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
