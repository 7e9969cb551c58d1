/*
 * When PostLoader.loadIntoState returns true for a shared post, rewrites the stored message as a
 * post-unavailable text and broadcasts the reloaded row. Nothing changes if the message is not in
 * viewModel.chatData.
 */
package app.chat

import android.content.ContentValues
import app.api.MessageUpdateEvent
import app.database.ModelDao
import app.event.Http
import app.model.ChatMessageBo
import app.model.ChatPostBo
import app.model.TextBo
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message

/**
 * 加载聊天消息中分享的帖子
 * 加载结果为 true 时，把该消息在本地改为“帖子不可用”并发出消息更新事件
 * @param message 包含帖子信息的聊天消息对象
 * @param viewModel 聊天视图模型，用于管理UI状态和数据操作
 */
suspend fun loadPostCoroutine(message: ChatMessageBo, viewModel: ChatViewModel) {
    // The message content must be a ChatPostBo, or this cast throws.
    val post = message.content as ChatPostBo
    val loaded = PostLoader.loadIntoState(post)
    if (loaded) {
        val data = viewModel.chatData
        val index = data.items.indexOfFirst { it.localID == message.localID }
        if (index >= 0) {
            val ft = data.items[index]
            val text = Http.GSON.toJson(TextBo("post_unavailable"), TextBo::class.java)
            val values = ContentValues()
            values.put("messageType", (-2).toShort())
            values.put("serverContent", "")
            values.put("localContent", text)
            ModelDao.getDao(Message::class.java).update2(values, "`localID`= ${message.localID}", null)
            // Reading the row back after the localID-keyed update lets the event carry the stored
            // fields. No event is posted if the row is missing.
            val msg = ModelDao.getDao(Message::class.java).queryOne("`localID`= ${message.localID}")
            if(msg != null) {
                CoroutineEventBus.post(
                    MessageUpdateEvent(msg))
            }
        }
    }
}
