/*
 * Removes a chat by id through the repository, then clears the deleting flag; if removeChat
 * throws, the flag stays true.
 */
package app.chat

import app.model.ChatBo

internal suspend fun ChatListViewModel2.deleteChat(item: ChatBo) {
    chatListRepository.removeChat(item.chatID).also {
        deleting.value = false
    }
}
