/*
 * When the popup closes, the chat fragment's expand button is deselected so its state matches the
 * closed popup; if the fragment has no view, nothing happens.
 */
package app.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.solranor.humuus.chat.ChatFragment;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.imgs.R;

/** Clears the expand button's selected state when the popup closes. */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
 public final ChatFragment fragment;

 public PopupDismissListener(ChatFragment chatFragment) {
 fragment = chatFragment;
 }

 @Override
 public final void onDismiss() {
 ChatFragment chatFragment = fragment;
 View view = chatFragment.getView();
 // Dismissal can arrive after the fragment's view is gone, and this return keeps `findViewById`
 // from being called on null.
 if (view == null) return;
 ((HumuusImageButton) (view == null ? null : view.findViewById(R.id.expandButton))).setSelected(false);
 }
}
