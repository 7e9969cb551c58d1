/*
 * Suspending setup for ChatViewModel that calls insureAccounts on chatData before loading chats
 * through sessionState.
 */
package app.chat

internal suspend fun ChatViewModel.initialize() {
    chatData.insureAccounts()

    sessionState.loadChats(false)
}
