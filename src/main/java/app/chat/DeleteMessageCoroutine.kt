package app.chat

import app.model.ChatMessageBo
import chat.sender.MessageSenderManager

/**
 * 删除消息的协程方法
 * @param chatMessage 要删除的聊天消息对象，包含消息的本地ID等信息
 * @param viewModel 聊天视图模型，用于管理UI状态和调用相关方法
 */
suspend fun deleteMessageCoroutine(chatMessage: ChatMessageBo, viewModel: ChatViewModel) {
    // 通过消息发送管理器删除指定本地ID的消息
    MessageSenderManager.delete(chatMessage.localID)
    // 结束加载状态
    viewModel.loading.value = false
}
