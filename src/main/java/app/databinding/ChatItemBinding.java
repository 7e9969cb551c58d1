/*
 * Binds one chat message row: a root LinearLayout holding a background frame with a text view,
 * plus two included layouts bound through their own child bindings. A fragment and a ChatMessageBo
 * view state arrive through setFragment and setViewState or through setVariable; each sets a dirty
 * bit and requests a rebind. executeBindings picks the layout gravity, the text color attribute
 * and the background from the message's send flag and shows the content text. It also forwards the
 * fragment and message to both child bindings and then runs their pending bindings. Invalidation,
 * pending checks and the lifecycle owner are passed down to both children.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.model.ChatMessageBo;
import app.model.TextBo;
import app.util2.CommonFunKt;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class ChatItemBinding extends FragmentFrameBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts;

    static {
        // Five binding slots. Index 0 holds two includes whose child bindings land in slots 3 and
        // 4, matched by layout name in the same order as the layout ids.
        includedLayouts = new IncludedLayouts(5);
        includedLayouts.setIncludes(0, new String[]{"humuus_include_chat_top", "humuus_include_chat_bottom"}, new int[]{3, 4}, new int[]{R.layout.humuus_include_chat_top, R.layout.humuus_include_chat_bottom});
    }

    @Nullable
    public final ImageFragmentBinding topBinding;

    @NonNull
    public final LinearLayout container2;

    @Nullable
    public final FragmentItemBinding2 bottomBinding;

    /**
     * Dirty bits: 0x1 fragment, 0x2 view state, 0x4 full refresh. The value -1 keeps all bits
     * pending until the constructor's invalidateAll sets 0x4.
     */
    public long dirtyFlags = -1;

    public ChatItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, null));
    }

    private ChatItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 1 is the background frame and slot 2 the text view; both are handed to the
        // superclass as container and titleView.
        super(bindingComponent, root, 0, (FrameLayout) bindings[1], (VerticalTextAppearanceView) bindings[2]);
        this.topBinding = ((ImageFragmentBinding) bindings[3]);
        setContainedBinding(this.topBinding);
        this.container2 = ((LinearLayout) bindings[0]);
        this.container2.setTag(null);
        this.bottomBinding = ((FragmentItemBinding2) bindings[4]);
        setContainedBinding(this.bottomBinding);
        this.container.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Fragment changes are announced under id 13, the same id that setVariable routes to this
        // setter.
        notifyPropertyChanged(13);
        super.requestRebind();
    }


    @Override
    public void setViewState(@Nullable ChatMessageBo viewState) {
        this.mViewState = viewState;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The children are invalidated too, so a full refresh of the row also rebinds both
        // includes.
        topBinding.invalidateAll();
        bottomBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // The row counts as pending while either child still has unbound changes, even when its
        // own bits are clear.
        if (topBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        topBinding.setLifecycleOwner(lifecycleOwner);
        bottomBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 routes to setFragment and id 24 to setViewState; any other id returns false.
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        } else if (24 == variableId) {
            setViewState((ChatMessageBo) variable);
        } else {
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
        synchronized (this) {
            // Reading and clearing the bits under one lock keeps a change made during binding
            // queued for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Fragment fragment = this.mFragment;
        TextBo contentViewState = null;
        String contentText = null;
        boolean viewStateSend = false;
        ChatMessageBo viewState = this.mViewState;
        Object contentJavaLangObjectNull = null;
        int gravityContainer2 = 0;
        int colorAttrAndroidXAppcompatResourcesColorOnPrimaryColorOnSurface = 0;
        int drawableHumuusShapeChatSendBgHumuusShapeChatReceiveBg = 0;

        // Mask 0x6 means view state or full refresh, so a fragment-only change skips every value
        // derived from the message.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewState != null) {
                contentJavaLangObjectNull = viewState.getContent();
                viewStateSend = viewState.send;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (viewStateSend) {
                    // These branch bits are not tested again in this method; the choice itself is
                    // carried by viewStateSend.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }

            // A null content leaves contentText null, and bindText receives it as is.
            if (contentJavaLangObjectNull != null) {
                contentViewState = ((TextBo) (contentJavaLangObjectNull));

                contentText = contentViewState.getText();
            }

            // sent messages sit at the bottom, received ones at the top
            gravityContainer2 = ((viewStateSend) ? (android.view.Gravity.BOTTOM) : (android.view.Gravity.TOP));
            // Example: send true gives colorOnPrimary and the send background. Send false, or a
            // null view state, gives colorOnSurface and the receive background.
            colorAttrAndroidXAppcompatResourcesColorOnPrimaryColorOnSurface = ((viewStateSend) ? (R.attr.colorOnPrimary) : (R.attr.colorOnSurface));
            drawableHumuusShapeChatSendBgHumuusShapeChatReceiveBg = ((viewStateSend) ? (R.drawable.humuus_shape_chat_send_bg) : (R.drawable.humuus_shape_chat_receive_bg));
        }
        // Mask 0x5 means fragment or full refresh; both children receive the same fragment.
        if ((dirtyFlags & 0x5L) != 0) {
            this.topBinding.setFragment(fragment);
            this.bottomBinding.setFragment(fragment);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.topBinding.setData(viewState);
            this.container2.setGravity(gravityContainer2);
            this.bottomBinding.setItem(viewState);
            this.container.setBackgroundResource(drawableHumuusShapeChatSendBgHumuusShapeChatReceiveBg);
            // The chosen attribute is passed with the root view's context to resolveAttrData, and
            // the result becomes the text color.
            int textColor = CommonFunKt.resolveAttrData(this.getRoot().getContext(), colorAttrAndroidXAppcompatResourcesColorOnPrimaryColorOnSurface);
            this.titleView.setTextColor(textColor);
            BindingAdapters.bindText(this.titleView, 0, contentText, 0, 0, null);
        }
        // The text flag is applied only on a full refresh, because it depends on no variable.
        if ((dirtyFlags & 0x4L) != 0) {
            BindingAdapters.setTextFlag(this.titleView, true);
        }
        // The children run after this row has pushed its values to them, so they bind with the
        // fragment and message just set.
        ViewDataBinding.executeBindingsOn(topBinding);
        ViewDataBinding.executeBindingsOn(bottomBinding);
    }
}
