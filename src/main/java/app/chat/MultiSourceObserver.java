package app.chat;

import androidx.lifecycle.Observer;

import app.model.PageResult;
import notification.NotificationValue;

import java.util.HashMap;

/**
 * Every emission rebuilds the chat list items from all five sources, not just the one that
 * changed.
 */
public final class MultiSourceObserver implements Observer {
    // Receives the observed value; which source it holds depends on the selector.
    final public je.v_2 updatedRef;
    final public ChatListViewModel owner;
    // Latest values of the remaining sources, in the order chats, followings, strangers,
    // notifications, stranger chat notification with the updated one left out.
    final public je.v_2 firstOtherRef;
    final public je.v_2 secondOtherRef;
    final public je.v_2 thirdOtherRef;
    final public je.v_2 fourthOtherRef;
    final public int selector;

    public MultiSourceObserver(
            je.v_2 updatedRef, ChatListViewModel owner,
            je.v_2 firstOtherRef,
            je.v_2 secondOtherRef,
            je.v_2 thirdOtherRef,
            je.v_2 fourthOtherRef,
            int selector) {
        this.selector = selector;
        this.updatedRef = updatedRef;
        this.owner = owner;
        this.firstOtherRef = firstOtherRef;
        this.secondOtherRef = secondOtherRef;
        this.thirdOtherRef = thirdOtherRef;
        this.fourthOtherRef = fourthOtherRef;
    }

    public final void onChanged(Object value) {
        // Selectors 0, 1 and 2 take chats, followings and strangers as PageResult, and 3 takes
        // notifications as HashMap. Any other selector takes the stranger chat notification as
        // NotificationValue. A value of another type fails the cast.
        switch (selector) {
            case 0: {
                je.v_2 chats = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                je.v_2 followings = this.firstOtherRef;
                je.v_2 strangers = this.secondOtherRef;
                je.v_2 notifications = this.thirdOtherRef;
                je.v_2 strangerChatNotification = this.fourthOtherRef;
                PageResult it = (PageResult) value;
                // Stored first, so the holder keeps this source's newest value after the rebuild.
                chats.element = it;
                // buildItems always takes chats, followings, strangers, notifications and then the
                // stranger chat notification; the new value goes into its own slot.
                viewModel.buildItems(
                        it,
                        (PageResult) followings.element,
                        (PageResult) strangers.element,
                        (HashMap) notifications.element,
                        (NotificationValue) strangerChatNotification.element);
                break;
            }
            case 1: {
                je.v_2 followings = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                je.v_2 chats = this.firstOtherRef;
                je.v_2 strangers = this.secondOtherRef;
                je.v_2 notifications = this.thirdOtherRef;
                je.v_2 strangerChatNotification = this.fourthOtherRef;
                PageResult it = (PageResult) value;
                followings.element = it;
                viewModel.buildItems(
                        (PageResult) chats.element,
                        it,
                        (PageResult) strangers.element,
                        (HashMap) notifications.element,
                        (NotificationValue) strangerChatNotification.element);
                break;
            }
            case 2: {
                je.v_2 strangers = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                je.v_2 chats = this.firstOtherRef;
                je.v_2 followings = this.secondOtherRef;
                je.v_2 notifications = this.thirdOtherRef;
                je.v_2 strangerChatNotification = this.fourthOtherRef;
                PageResult it = (PageResult) value;
                strangers.element = it;
                viewModel.buildItems(
                        (PageResult) chats.element,
                        (PageResult) followings.element,
                        it,
                        (HashMap) notifications.element,
                        (NotificationValue) strangerChatNotification.element);
                break;
            }
            case 3: {
                je.v_2 notifications = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                je.v_2 chats = this.firstOtherRef;
                je.v_2 followings = this.secondOtherRef;
                je.v_2 strangers = this.thirdOtherRef;
                je.v_2 strangerChatNotification = this.fourthOtherRef;
                HashMap it = (HashMap) value;
                notifications.element = it;
                viewModel.buildItems(
                        (PageResult) chats.element,
                        (PageResult) followings.element,
                        (PageResult) strangers.element,
                        it,
                        (NotificationValue) strangerChatNotification.element);
                break;
            }
            // Catches every selector other than 0 to 3, not only 4.
            default: {
                je.v_2 strangerChatNotification = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                je.v_2 chats = this.firstOtherRef;
                je.v_2 followings = this.secondOtherRef;
                je.v_2 strangers = this.thirdOtherRef;
                je.v_2 notifications = this.fourthOtherRef;
                NotificationValue it = (NotificationValue) value;
                strangerChatNotification.element = it;
                viewModel.buildItems(
                        (PageResult) chats.element,
                        (PageResult) followings.element,
                        (PageResult) strangers.element,
                        (HashMap) notifications.element,
                        it);
                break;
            }
        }
    }
}
