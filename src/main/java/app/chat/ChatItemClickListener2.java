/*
 * Turns a click on a chat message view into ChatFragment.onMessageClick, together with that view.
 * The message is looked up through the adapter at click time, not captured when the row was bound,
 * so a row that was moved or rebound since binding still reports what it shows now. Both kind
 * branches behave the same.
 */
package app.chat;

import android.view.View;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.BindingViewHolder;

import app.model.ChatMessageBo;

public final class ChatItemClickListener2 implements View.OnClickListener {
    public final int kind;
    public final BindingViewHolder holder;
    public final ChatFragment.ChatAdapter adapter;
    public final ChatFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    // getAdapterPosition is negative, for example -1, while the holder has no
                    // usable position. Such clicks are dropped instead of being used as an index
                    // into the adapter.
                    int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        ChatMessageBo item = (ChatMessageBo) adapter.getItem(position);
                        ChatFragment.onMessageClick(owner, item, view);
                    }
                    return;
                }
            default:
                {
                    int position = holder.getAdapterPosition();
                    if (position >= 0) {
                        ChatMessageBo item = (ChatMessageBo) adapter.getItem(position);
                        ChatFragment.onMessageClick(owner, item, view);
                    }
                    return;
                }
        }
    }

    public ChatItemClickListener2(BindingViewHolder bindingViewHolder, ChatFragment.ChatAdapter chatAdapter, ChatFragment chatFragment, int i) {
        this.kind = i;
        this.holder = bindingViewHolder;
        this.adapter = chatAdapter;
        this.owner = chatFragment;
    }
}
