/*
 * Sends a chat video message as a resumable three-stage pipeline: transcode the source video into
 * a cache file, upload that file, then post the upload gid to the chat server. Progress between
 * calls lives in SendingMessage's step bit mask and stepContent, which are persisted after each
 * stage. Each call to performOnStepForSend runs one stage, so a later call resumes at the first
 * unfinished one. Failures other than network errors delete the sending record and set message
 * status to 2. Progress events cover 0 to 0.5 for conversion, 0.52 to 0.95 for upload and 0.97 to
 * 1.0 for sending.
 */
package chat.sender

import android.accounts.NetworkErrorException
import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import app.api.MessageProgressEvent
import app.api.MessageUpdateEvent
import app.event.Http
import app.account.ApiException
import errors.OssServiceException
import app.model.ChatVideoBo
import app.upload.Uploader
import app.upload.prepareUploadVideo
import app.util2.Logger2
import app.util2.md5
import app.util2.md5File
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import transcoder.Transcode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

internal class VideoSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {

    private val TAG = Logger2("VideoSender")
    /**
     * Bit set in step once transcoding has finished; it is OR-ed in, so the upload bit is kept.
     */
    private val convertedFlag: Int = 0b01
    /**
     * Bit set in step once upload has finished; stepContent then holds the gid instead of the mime
     * type.
     */
    private val uploadedFlag: Int = 0b10

    /**
     * Returns true when the caller may move on, whether the stage succeeded or the message was
     * marked failed, and false when this stage should be retried later.
     */
    override suspend fun performOnStepForSend(): Boolean {
        // Checks the conversion bit first, so upload never runs on an untranscoded file; for
        // example, step 0b01 selects upload and 0b11 selects send.
        return when {
            (sendingMessage.getStep() and convertedFlag) == 0 -> convert()
            (sendingMessage.getStep() and uploadedFlag) == 0 -> upload()
            else -> {
                // The gid written by upload; the !! throws if stepContent was cleared despite the
                // upload bit being set.
                val upload = sendingMessage.getStepContent()!!
                val content = JSONObject().put("gid", upload)
                CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.97f))
                val sent = send2ChatServer(content)
                CoroutineEventBus.post(MessageProgressEvent(message.localID, 1.0f))
                sent
            }
        }
    }

    private suspend fun convert(): Boolean {
        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.0f))
        val chatVideoBo = Http.GSON.fromJson<ChatVideoBo>(
            message.localContent,
            object : TypeToken<ChatVideoBo>() {}.type
        )
        val videoBo = chatVideoBo.video
        // The cache path depends only on the md5 of the source url, so convert and a later upload
        // call resolve the same file.
        val targetFile = cacheFile(videoBo.url)
        try {
            // 300000L is the same limit that upload checks against the prepared video's duration.
            Transcode.transcodeOrCopy(
                Uri.parse(videoBo.url),
                targetFile,
                300000L,
                true
            ) {
                // Scales transcoder progress into the first half of the bar; a reported 0.6 shows
                // as 0.3.
                CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.5f * it.toFloat()))
            }
            // Stores the mime type so upload can read it on a later call, even after a restart.
            sendingMessage.setStepContent(videoBo.mimeType)// store mimeType
            sendingMessage.setStep(sendingMessage.getStep() or convertedFlag)
            sendingMessage.updateRows(arrayOf("step", "stepContent"))
            CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.5f))
            return true// convert success, go to upload
        } catch (e: Exception) {
            // Conversion failures are not retried: the record is dropped and true is returned so
            // the queue advances.
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// convert error, go to next
        }
    }

    private suspend fun upload(): Boolean {
        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.52f))

        val chatVideoBo = Http.GSON.fromJson<ChatVideoBo>(
            message.localContent,
            object : TypeToken<ChatVideoBo>() {}.type
        )
        val videoBo = chatVideoBo.video
        val targetFile = cacheFile(videoBo.url)
        val targetUri = Uri.fromFile(targetFile)
        val mimeType = sendingMessage.getStepContent()
        // A missing mime type means the stage state was lost, so the message is failed instead of
        // guessing a type.
        if (mimeType == null) {
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// the file is broke, mark fail and go next
        }
        // The md5 is taken from the original source uri, not from the transcoded cache file.
        val md5 = withContext(Dispatchers.IO) {
            App.instance.md5File(Uri.parse(videoBo.url))
        }
        if (md5 == null) {
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// the file is broke, mark fail and go next
        }

        val localUploadVideo = prepareUploadVideo(targetUri, mimeType, md5, 0L)
        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.55f))

        if (localUploadVideo == null) {
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// the file is broke, mark fail and go next
        }

        // Rejects a prepared video longer than 300000L, even if transcoding finished without
        // error.
        if (localUploadVideo.duration > 300000L) {
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// video exceed duration, mark fail and go next
        }


        try {
            val videoUploadResult = withContext(Dispatchers.IO) {
                val uploader = Uploader(2, listOf(localUploadVideo))
                // Maps upload progress into 0.55 to 0.95 and posts it on Main; i = 0.5 shows as
                // 0.75.
                uploader.upload { i ->
                    launch(Dispatchers.Main) {
                        CoroutineEventBus.post(
                            MessageProgressEvent(
                                message.localID,
                                0.40f * i + 0.55f
                            )
                        )
                    }
                }
            }
            // The cache file is deleted only after a successful upload; on a network error it
            // stays for the retry.
            targetFile.delete()
            sendingMessage.setStepContent(videoUploadResult.gid)
            sendingMessage.setStep(sendingMessage.getStep() or uploadedFlag)
            sendingMessage.updateRows(arrayOf("stepContent", "step"))
            return true// success, upload to chat server
        } catch (e: NetworkErrorException) {
            Logger2.appLogger.e(e.message, e)
            return false// error, retry later
        } catch (e: OssServiceException) {
            Logger2.appLogger.e(e.message, e)
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// the file is broke, mark fail and go next
        } catch (e: ApiException) {
            Logger2.appLogger.e(e.message, e)
            sendingMessage.deleteByKey()
            message.status = 2
            message.updateRows(arrayOf("status"))
            CoroutineEventBus.post(MessageUpdateEvent(message))
            return true// server error, mark fail and go next
        }
    }

    private fun cacheFile(url: String): File {
        val context = App.instance
        return File(
            File(context.cacheDir, "chat_temp").apply {
                // Creates the chat_temp folder on first use so the returned file can be written.
                if (!exists()) mkdirs()
            },
            "${url.md5()}.mp4"
        )
    }
}
