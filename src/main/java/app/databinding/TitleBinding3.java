/*
 * Shows a chat message's text in a vertical text view. setItem sets bit 0x1 and invalidateAll sets
 * 0x2. executeBindings rebinds the text when either bit is set, and it applies the text style and
 * the theme colour only on the full refresh.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ChatMessageBo;
import app.model.TextBo;
import app.util2.CommonFunKt;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;
import com.solranor.verticalwidget.VerticalTextAppearanceView;

public class TitleBinding3 extends TitleBinding2 {

    public long dirtyFlags = -1;

    public TitleBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the outer frame in slot 0 and the title view in slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private TitleBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (VerticalTextAppearanceView) bindings[1]
        );
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 24 is accepted; its value must be a ChatMessageBo or null, or the cast throws
        // ClassCastException.
        if (24 == variableId) {
            setItem((ChatMessageBo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ChatMessageBo Item) {
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(24);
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
        ChatMessageBo item = this.mItem;

        // Stays null unless both the message and its content are present, in which case bindText
        // receives null text.
        String item3TextText = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (item != null) {
                // read item.content
                TextBo chatMessageContent = (TextBo) item.getContent();

                if (chatMessageContent != null) {
                    // read item.content.text
                    item3TextText = chatMessageContent.getText();
                }
            }
        }
        // bit 0x2 is only set by invalidateAll: one-time view setup
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.applyTextStyle(this.titleView, true);
            // The colour is resolved from the theme attribute colorOnPrimary through the root
            // view's context, once per full refresh.
            this.titleView.setTextColor(CommonFunKt.resolveAttrData(getRoot().getContext(), R.attr.colorOnPrimary));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // On the first pass this runs after the style and colour are applied; on later item
            // changes it runs alone.
            BindingAdapters.bindText(this.titleView, 0, item3TextText, 0, 0, null);
        }
    }
}
