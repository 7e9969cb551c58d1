/*
 * Acts as a factory function that builds a new ChatState from the view model's chatId and
 * sessionType, read at each call.
 */
package app.chat

/**
 * 聊天状态工厂类
 * 负责根据ChatViewModel中的聊天ID和会话类型，创建ChatState对象
 * @param viewModel 聊天视图模型，包含聊天的基本信息（如聊天ID和会话类型）
 */
internal class ChatStateFactory(private val viewModel: ChatViewModel) : () -> ChatState {
    override fun invoke(): ChatState {
        // 根据ChatViewModel中的chatId和sessionType创建新的ChatState对象
        return ChatState(viewModel.chatId, viewModel.sessionType)
    }
}
