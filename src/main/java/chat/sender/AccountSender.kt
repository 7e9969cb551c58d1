/*
 * Sends a card message by parsing the message's stored local JSON content as a Card and passing
 * only its account id, under the key "aid", to send2ChatServer, whose result it returns.
 */
package chat.sender

import com.google.gson.reflect.TypeToken
import app.event.Http
import app.model.Card
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import org.json.JSONObject

class AccountSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {

    private class AccountTypeToken : TypeToken<Card>()

    override suspend fun performOnStepForSend(): Boolean {
        val card = Http.GSON.fromJson<Card>(message.localContent, AccountTypeToken().type)
        val content = JSONObject().put("aid", card.accountId)
        return send2ChatServer(content)
    }
}
