/*
 * Handles a long press on a row in one of three screens: it stores the pressed item on the owning
 * view or fragment and then shows a ListDialogFragment built from the delete string. The
 * constructor that was called fixes `kind` and the runtime types of `target` and `payload`.
 * `onLongClick` casts them back to those types, so a new screen needs a matching constructor and
 * switch case. The item is always stored before the dialog is shown, so the dialog's handler can
 * read the selection that is already in place.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.media.picker.MediaItem;
import app.model.ChatBo;
import app.model.NotificationMessage;
import com.solranor.humuus.componet.BindingViewHolder;
import com.solranor.humuus.componet.ListDialogFragment;
import com.solranor.humuus.notification.NotificationCenterFragment;
import com.solranor.humuus.report.ReportDetailFragment;
import com.solranor.imgs.R;
import kotlin.Pair;

/** Long-click handler that offers a delete dialog; {@link #kind} selects the screen. */
public final class LongClickDispatcher implements View.OnLongClickListener {
 /**
  * Set only by the constructors: 0 is the chat list, 1 the notification center, 2 the report
  * detail; any value other than 0 or 1 takes the report-detail branch.
  */
 public final int kind;

 public final Object target;

 public final Object payload;

 public LongClickDispatcher(BindingViewHolder viewHolder, NotificationCenterFragment notificationCenterFragment) {
 kind = 1;
 target = viewHolder;
 payload = notificationCenterFragment;
 }

 public LongClickDispatcher(ReportDetailFragment reportDetailFragment, MediaItem mediaItem) {
 kind = 2;
 target = reportDetailFragment;
 payload = mediaItem;
 }

 public LongClickDispatcher(ChatListView chatListView, Object obj) {
 kind = 0;
 target = chatListView;
 payload = obj;
 }

 @Override
 public final boolean onLongClick(View view) {
 // The same resource id is used for both halves of each Pair handed to the dialog.
 Integer deleteText = R.string.humuus_delete;
 switch (kind) {
 case 0: {
 ChatListView chatListView = (ChatListView) target;
 Object item = payload;
 // The payload is an `Object` and is cast to ChatBo only here, so a caller that passes another
 // type fails at long-press time, not at construction.
 chatListView.setSelectedItem((ChatBo) item);
 new ListDialogFragment(new Pair(deleteText, deleteText)).show(chatListView.getFragment().getChildFragmentManager(), "delete");
 return true;
 }
 case 1: {
 RecyclerView.ViewHolder viewHolder = (BindingViewHolder) target;
 NotificationCenterFragment notificationCenterFragment = (NotificationCenterFragment) payload;
 int viewType = NotificationCenterFragment.unknownViewType;
 int adapterPosition = viewHolder.getAdapterPosition();
 // RecyclerView reports a negative adapter position when the holder is no longer bound to an item;
 // returning false leaves the press unconsumed, and no selection is stored and no dialog is shown.
 if (adapterPosition < 0) {
 return false;
 }
 notificationCenterFragment.selectedMessage = (NotificationMessage) notificationCenterFragment.adapter.getItem(adapterPosition);
 new ListDialogFragment(new Pair(deleteText, deleteText)).show(notificationCenterFragment.getChildFragmentManager(), "delete");
 return true;
 }
 default: {
 ReportDetailFragment reportDetailFragment = (ReportDetailFragment) target;
 MediaItem mediaItem = (MediaItem) payload;
 int i = ReportDetailFragment.DEFAULT_VALUE;
 reportDetailFragment.selectedMedia = mediaItem;
 // Unlike the other two branches, this one shows the dialog with a null tag instead of "delete".
 new ListDialogFragment(new Pair(deleteText, deleteText)).show(reportDetailFragment.getChildFragmentManager(), null);
 return true;
 }
 }
 }
}
