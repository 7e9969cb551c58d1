package app.chat

/**
 * Closed set of chat list states without data: loading or empty.
 */
sealed class ChatListState {
    object Loading : ChatListState()
    object Empty : ChatListState()
}
