/*
 * Forwards a click on a chat row to ChatFragment.handleItemClick. It passes the fragment and view
 * holder captured at construction, and kind does not change the call that is made.
 */
package app.chat;

import android.view.View;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.BindingViewHolder;

public final class ChatItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatFragment owner;
    public final BindingViewHolder thisApply;

    @Override
    public final void onClick(View view) {
        // Cases 0, 1, 2 and any other kind all make the same call. The clicked View itself is not
        // passed on.
        switch (kind) {
            case 0:
                ChatFragment.handleItemClick(owner, thisApply);
                return;
            case 1:
                ChatFragment.handleItemClick(owner, thisApply);
                return;
            case 2:
                ChatFragment.handleItemClick(owner, thisApply);
                return;
            default:
                ChatFragment.handleItemClick(owner, thisApply);
                return;
        }
    }

    public ChatItemClickListener(ChatFragment chatFragment, BindingViewHolder bindingViewHolder, int i) {
        this.kind = i;
        this.owner = chatFragment;
        this.thisApply = bindingViewHolder;
    }
}
