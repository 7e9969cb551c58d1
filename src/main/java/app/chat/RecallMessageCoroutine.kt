package app.chat

import app.model.ChatMessageBo
import chat.sender.MessageSenderManager

/**
 * 撤回消息的协程方法
 * @param chatMessage 要撤回的聊天消息对象
 * @param viewModel 聊天视图模型实例，用于管理UI状态和数据操作
 * @return 无返回值
 */
suspend fun recallMessageCoroutine(chatMessage: ChatMessageBo, viewModel: ChatViewModel) {
    // 调用消息发送管理器的recall方法进行消息撤回
    MessageSenderManager.recall(chatMessage)
    // 将loading状态设置为false，表示撤回操作完成
    viewModel.loading.value = false
}
