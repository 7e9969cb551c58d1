/*
 * Routes a long press on a chat row to ChatFragment.handleItemLongClick, using the fragment and
 * holder given at construction. It returns that call's boolean to Android, where true means the
 * long press was consumed, so no click follows it.
 */
package app.chat;

import android.view.View;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.BindingViewHolder;

public final class ChatItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final ChatFragment owner;
    public final BindingViewHolder thisApply;

    @Override
    public final boolean onLongClick(View view) {
        // Kinds 0 through 6 and the default branch all make the same call, so the kind value has
        // no effect on the result.
        switch (kind) {
            case 0:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 1:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 2:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 3:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 4:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 5:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            case 6:
                return ChatFragment.handleItemLongClick(owner, thisApply);
            default:
                return ChatFragment.handleItemLongClick(owner, thisApply);
        }
    }

    public ChatItemLongClickListener(ChatFragment chatFragment, BindingViewHolder bindingViewHolder, int i) {
        this.kind = i;
        // The switch has only a default branch, so both fields are assigned for every i.
        switch (i) {
            default:
                this.owner = chatFragment;
                this.thisApply = bindingViewHolder;
        }
    }
}
