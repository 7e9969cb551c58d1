/*
 * Sends a voice message in two passes over the SendingMessage's saved step bitmask. The first
 * performOnStepForSend call uploads the audio and saves the upload's gid as step content. A later
 * call sends that gid to the chat server. Because step and stepContent are written to the database
 * together, a retry after the upload skips it. Upload failures other than network errors delete
 * the sending record, set the message to status 2 and post a MessageUpdateEvent.
 */
package chat.sender

import android.accounts.NetworkErrorException
import android.net.Uri
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import app.api.MessageUpdateEvent
import app.event.Http
import app.model.ChatAudio
import app.upload.PrepareAudioAction
import app.upload.Uploader
import app.util2.Logger2
import app.util2.md5File
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import app.account.ApiException
import errors.OssServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AudioSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {

    private class ContentTypeToken : TypeToken<ChatAudio>()

    // step bit set once the audio file has been uploaded
    private val stepFlag = 2
    override suspend fun performOnStepForSend(): Boolean {
        // Only stepFlag is tested, so other step bits don't matter; for example, step 1 gives 1
        // and 2 = 0, so the upload runs.
        if(sendingMessage.getStep().and(stepFlag) == 0x0000)
            return upload()

        // The !! relies on upload having saved the gid in the same updateRows call that set the
        // bit.
        val gid = sendingMessage.getStepContent()!!
        val content = JSONObject().put("gid", gid)
        return send2ChatServer(content)
    }

    private suspend fun upload(): Boolean {
        val audio = Http.GSON.fromJson<ChatAudio>(message.localContent, ContentTypeToken().type).audio
        val audioUri = Uri.parse(audio.url)
        // The file's MD5 becomes the key for PrepareAudioAction; a null key skips the upload and
        // goes to the failure path.
        val key = withContext(Dispatchers.IO) {
            md5File(App.instance, audioUri)
        }
        if(key != null) {
            val mime = audio.mimeType
            val cacheDir = App.instance.cacheDir
            if (!cacheDir.exists())
                cacheDir.mkdirs()
            val uploadBo = withContext(Dispatchers.IO) {
                PrepareAudioAction(audioUri, mime, key).prepare()
            }
            if (uploadBo != null) {
                try {
                    val uploadResult = withContext(Dispatchers.IO) {
                        val uploader = Uploader(2, listOf(uploadBo))
                        uploader.upload {
                        }
                    }
                    // The gid is sent only by a later performOnStepForSend call that finds this bit set.
                    sendingMessage.setStepContent(uploadResult.gid)
                    sendingMessage.setStep(sendingMessage.getStep().or(stepFlag))
                    sendingMessage.updateRows(arrayOf("stepContent", "step"))
                    return true
                } catch (e: NetworkErrorException) {
                    return false
                } catch (e: ApiException) {
                    Log.e(Logger2.appLogger.tag, e.message, e)
                } catch (e: OssServiceException) {
                    Log.e(Logger2.appLogger.tag, e.message, e)
                }
            }
        }
        sendingMessage.deleteByKey()
        message.status = 2
        message.updateRows(arrayOf("status"))
        CoroutineEventBus.post(MessageUpdateEvent(message))
        // The failure path also returns true; only a network error returns false.
        return true
    }
}
