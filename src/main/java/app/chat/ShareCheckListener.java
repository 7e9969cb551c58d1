/*
 * Keeps a share sheet's set of chosen chats in step with its row checkboxes. Each change reads the
 * row's Triple and keys it by its first two parts. The key is added to or removed from the sheet's
 * `selectedItems`. In single-select mode the earlier choice is dropped and its checkbox unchecked,
 * and the share button is enabled and clickable only while the set is not empty.
 */
package app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionType;
import com.solranor.humuus.chat.ShareChatListSheet;
import com.solranor.humuus.componet.FragmentItemViewHolder;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.ListDiffAdapter;
import com.solranor.imgs.R;
import kotlin.Pair;
import kotlin.Triple;

/** Keeps the share sheet's selection in sync with the checked chats. */
public final class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
 public final ShareChatListSheet.ShareChatAdapter adapter;

 public final FragmentItemViewHolder holder;

 public final ShareChatListSheet sheet;

 public ShareCheckListener(ShareChatListSheet.ShareChatAdapter shareChatAdapter, FragmentItemViewHolder fragmentItemViewHolder, ShareChatListSheet shareChatListSheet) {
 adapter = shareChatAdapter;
 holder = fragmentItemViewHolder;
 sheet = shareChatListSheet;
 }

 @Override
 public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
 ListDiffAdapter shareChatAdapter = adapter;
 RecyclerView.ViewHolder viewHolder = holder;
 ShareChatListSheet shareChatListSheet = sheet;
 // The row is looked up by the holder's adapter position at the time of the change, not by a
 // position captured when the row was bound.
 Triple item = (Triple) shareChatAdapter.getItem(viewHolder.getAdapterPosition());
 Object first = item.getFirst();
 Object second = item.getSecond();
 // Removing this fresh key from selectedItems, or finding a row by it, works only if Pair compares
 // by its components.
 Pair pair22 = new Pair<>(first, second);
 if (z) {
 // Clearing the set before unchecking the old box means the nested callback that
 // `setChecked(false)` fires finds nothing to remove, and the set ends with at most one key.
 if (shareChatListSheet.singleSelect && !shareChatListSheet.getSelectedItems().isEmpty()) {
 // single selection: uncheck the previously selected chat
 Pair<SessionType, Long> pair23 = (Pair) shareChatListSheet.getSelectedItems().iterator().next();
 SessionType sessionType = pair23.component1();
 long longValue = ((Number) pair23.component2()).longValue();
 shareChatListSheet.getSelectedItems().clear();
 View view = shareChatListSheet.getView();
 ViewGroup recyclerView = (RecyclerView) (view == null ? null : view.findViewById(R.id.recyclerView));
 Long id = longValue;
 // The old row's checkbox is found by a tag equal to the same (session type, id) pair. If that row
 // is not laid out, `findViewWithTag` returns null and only the set is cleared.
 CheckBox checkBox = (CheckBox) recyclerView.findViewWithTag(new Pair<>(sessionType, id));
 if (checkBox != null) {
 checkBox.setChecked(false);
 }
 }
 shareChatListSheet.getSelectedItems().add(pair22);
 } else {
 shareChatListSheet.getSelectedItems().remove(pair22);
 }
 // Enabled and clickable both follow whether the set is empty, and both are checked after the add
 // or remove above.
 View view2 = shareChatListSheet.getView();
 ((HumuusImageButton) (view2 == null ? null : view2.findViewById(R.id.shareButton))).setEnabled(!shareChatListSheet.getSelectedItems().isEmpty());
 View view3 = shareChatListSheet.getView();
 ((HumuusImageButton) (view3 != null ? view3.findViewById(R.id.shareButton) : null))
 .setClickable(!shareChatListSheet.getSelectedItems().isEmpty());
 }
}
