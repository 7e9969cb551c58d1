/*
 * Turns an incoming recall message into a plain text notice. It reads the recalled message id from
 * the content's "mid" field and waits briefly for the sender's account to load. The notice is
 * prefixed with the sender's title when one is cached. The result pairs the rewritten copy with
 * null.
 */
package app.chat.receiver

import app.api.SendStatus
import app.api.SessionType
import app.base.ui.MainActivityHolder
import app.chat.SessionAccounts
import app.model.MessageBo
import app.model.TextBo
import app.event.Http
import com.solranor.imgs.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

internal class RecallInterceptor : MessageInterceptor {

    override suspend fun intercept(message: MessageBo): Pair<MessageBo?, String?> {
        yield()
        val content = message.content
        val mid = content.asJsonObject.get("mid").asString

        // Give the sender's account a few chances to load before its name is read from the cache.
        var count = 0
        // This allows up to four tries with a 500 ms delay after each failure, so about two
        // seconds at most; a successful insureAccount breaks out at once.
        do {
            count++
            if (SessionAccounts.insureAccount(SessionType.USER, message.senderID)) {
                break
            }
            delay(500)
        } while (count <= 3)
        val sender = SessionAccounts.accountCache[Pair(SessionType.USER, message.senderID)]
        val senderNickname: CharSequence? = sender?.title

        val final = if (senderNickname != null) {
            senderNickname.toString() + " \ue243 " + MainActivityHolder.mainActivity!!.getString(R.string.humuus_recalled_message)
        } else MainActivityHolder.mainActivity!!.getString(R.string.humuus_recalled_message)

        // The copy takes the recalled message's id from "mid", so the notice carries that id, and
        // its content is replaced by a serialized TextBo.
        return Pair(
            message.copy(
                type = SendStatus.StatusZero,
                messageID = mid,
                content = Http.GSON.toJsonTree(TextBo(final), TextBo::class.java).asJsonObject
            ), null
        )
    }
}
