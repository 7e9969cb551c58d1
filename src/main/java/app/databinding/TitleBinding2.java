/*
 * Base binding for a system chat message row that shows a single vertical title text, with the
 * message item as its bindable input. A subclass implements setItem and applies the item to the
 * title. inflate builds the row from the chat system layout with the default component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solranor.verticalwidget.VerticalTextAppearanceView;

import app.model.ChatMessageBo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.solranor.imgs.R;

public abstract class TitleBinding2 extends ViewDataBinding {
    public static final int BINDING_ID = 0;
    @NonNull
    public final VerticalTextAppearanceView titleView;
    @Bindable
     public ChatMessageBo mItem;

    public TitleBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , VerticalTextAppearanceView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
    public abstract void setItem(@Nullable ChatMessageBo item);

    @NonNull
    public static TitleBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the row is added to root; with false, root only supplies layout
        // parameters.
        return ViewDataBinding.<TitleBinding2>inflateInternal(inflater, R.layout.humuus_holder_chat_system, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ChatMessageBo getItem() {
        return mItem;
    }
}
