/*
 * Keeps a chat list view model rebuilt from five inputs: the chats, followings and strangers
 * pages, a notifications map and a stranger chat notification. Each observer instance tracks one
 * input, chosen by selector. On each change it stores the new value in its Ref holder and calls
 * buildItems with the latest value of all five. Values are read through Ref holders, so buildItems
 * sees whatever was last written to each holder. A holder whose element is null passes null
 * through the casts to buildItems.
 */
package app.chat;

import androidx.lifecycle.Observer;

import app.model.PageResult;
import notification.NotificationValue;

import java.util.HashMap;

public final class MultiSourceObserver implements Observer {
    // Receives the observed value; which source it holds depends on the selector.
    final public kotlin.jvm.internal.Ref.ObjectRef updatedRef;
    /**
     * The view model whose buildItems receives the combined values on every change.
     */
    final public ChatListViewModel owner;
    // Latest values of the remaining sources, in the order chats, followings, strangers,
    // notifications, stranger chat notification with the updated one left out.
    final public kotlin.jvm.internal.Ref.ObjectRef firstOtherRef;
    final public kotlin.jvm.internal.Ref.ObjectRef secondOtherRef;
    final public kotlin.jvm.internal.Ref.ObjectRef thirdOtherRef;
    final public kotlin.jvm.internal.Ref.ObjectRef fourthOtherRef;
    /**
     * Chooses which input updatedRef holds: 0 for chats, 1 for followings, 2 for strangers, 3 for
     * notifications, and any other value for the stranger chat notification.
     */
    final public int selector;

    public MultiSourceObserver(
            kotlin.jvm.internal.Ref.ObjectRef updatedRef, ChatListViewModel owner,
            kotlin.jvm.internal.Ref.ObjectRef firstOtherRef,
            kotlin.jvm.internal.Ref.ObjectRef secondOtherRef,
            kotlin.jvm.internal.Ref.ObjectRef thirdOtherRef,
            kotlin.jvm.internal.Ref.ObjectRef fourthOtherRef,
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
        switch (selector) {
            case 0: {
                // Each branch first names the Ref holders by role, because firstOtherRef through
                // fourthOtherRef stand for different inputs under different selectors.
                kotlin.jvm.internal.Ref.ObjectRef chats = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                kotlin.jvm.internal.Ref.ObjectRef followings = this.firstOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangers = this.secondOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef notifications = this.thirdOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangerChatNotification = this.fourthOtherRef;
                PageResult it = (PageResult) value;
                // The new page is stored first, so the holder matches what buildItems receives now
                // and what any later read of it returns.
                chats.element = it;
                viewModel.buildItems(
                        it,
                        (PageResult) followings.element,
                        (PageResult) strangers.element,
                        (HashMap) notifications.element,
                        (NotificationValue) strangerChatNotification.element);
                break;
            }
            case 1: {
                // For selector 1, the updated holder is followings and firstOtherRef is chats.
                // This keeps the buildItems argument order of chats, followings, strangers,
                // notifications, notification.
                kotlin.jvm.internal.Ref.ObjectRef followings = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                kotlin.jvm.internal.Ref.ObjectRef chats = this.firstOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangers = this.secondOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef notifications = this.thirdOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangerChatNotification = this.fourthOtherRef;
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
                // Worked case: chats page A and followings page B are already held, a new
                // strangers page C is stored, and buildItems(A, B, C, notifications, notification)
                // runs.
                kotlin.jvm.internal.Ref.ObjectRef strangers = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                kotlin.jvm.internal.Ref.ObjectRef chats = this.firstOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef followings = this.secondOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef notifications = this.thirdOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangerChatNotification = this.fourthOtherRef;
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
                kotlin.jvm.internal.Ref.ObjectRef notifications = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                kotlin.jvm.internal.Ref.ObjectRef chats = this.firstOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef followings = this.secondOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangers = this.thirdOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangerChatNotification = this.fourthOtherRef;
                // Selector 3 carries a HashMap rather than a PageResult, and it fills the fourth
                // argument of buildItems.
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
            // Every selector above 3 or below 0 lands here. It treats the value as a
            // NotificationValue, which is the last argument of buildItems.
            default: {
                kotlin.jvm.internal.Ref.ObjectRef strangerChatNotification = this.updatedRef;
                ChatListViewModel viewModel = this.owner;
                kotlin.jvm.internal.Ref.ObjectRef chats = this.firstOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef followings = this.secondOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef strangers = this.thirdOtherRef;
                kotlin.jvm.internal.Ref.ObjectRef notifications = this.fourthOtherRef;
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
