/*
 * Sends a chat image in up to three resumable stages, each tracked as a bit in sendingMessage's
 * step: a conversion job, an upload of the cached file, then posting the returned gid through
 * send2ChatServer. Each call runs only the first stage whose bit is clear. upload() saves its bit
 * and result before it returns, so the stored step decides where a later call resumes. Failures
 * that cannot be retried go through finish(), which drops the sending record and sets the message
 * status to 2.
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
import app.model.ChatImageBo
import app.upload.Uploader
import app.upload.prepareUploadImage
import app.util2.Logger2
import app.util2.md5
import app.util2.md5File
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * 图片
 * 1. 发送前先压缩图片，并保存在缓存中（本地能立即看到图片）
 * 2. 将图片上传，上传成功后删除本地缓存（本地看服务端图片）
 * 3. 上传结果发到后端，很快会话框显示成功
 */
class ImageSender(
    override val message: Message,
    override val sendingMessage: SendingMessage
) : MessageSender {
    private val log = Logger2("ImageSender")
    /**
     * With bit values 1 and 2, a step of 1 means only conversion is done and the upload stage
     * runs, while 3 means both are done and the send stage runs.
     */
    internal val stepCompressBit = 1 shl 0
    private val stepUploadBit = 1 shl 1

    override suspend fun performOnStepForSend(): Boolean {
        val sendingStep = sendingMessage.getStep()
        return when {
            (sendingStep and stepCompressBit) == 0 -> {
                withContext(Dispatchers.IO) {
                    ImageConvertJob(this@ImageSender).convert(this)
                }
            }
            (sendingStep and stepUploadBit) == 0 -> {
                upload()
            }
            else -> {
                CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.9f))
                // Once the upload bit is set, stepContent holds the uploaded gid, and the !!
                // requires it to be present here.
                val jsonObject = JSONObject().put("gid", sendingMessage.getStepContent()!!)
                val ret = send2ChatServer(jsonObject)
                CoroutineEventBus.post(MessageProgressEvent(message.localID, 1f))
                ret
            }
        }
    }

    /**
     * The name is the md5 of the url, so the same url always maps to the same cache file.
     */
    fun getCacheFile(url: String): File {
        return File(App.instance.cacheDir, url.md5() + ".imageCompress")
    }

    suspend fun upload(): Boolean {
        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.4f))
        val chatImage = Http.GSON.fromJson<ChatImageBo>(message.localContent, object : TypeToken<ChatImageBo>(){}.type).image
        val file = getCacheFile(chatImage.url)
        val uri = Uri.fromFile(file)
        // Before the upload bit is set, stepContent is read as the image path; if it is absent,
        // the send is abandoned through finish().
        val imagePath = sendingMessage.getStepContent() ?: return finish()
        val md5 = withContext(Dispatchers.IO) {
            md5File(App.instance, Uri.parse(chatImage.url))
        } ?: return finish()
        val uploadImage = prepareUploadImage(uri, imagePath, md5)
        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.6f))
        if (uploadImage == null) return finish()
        try {
            val uploaded = withContext(Dispatchers.IO) {
                // Progress p is scaled into the range 0.6..0.8, so p = 0.5 posts 0.7; each post is
                // launched in the withContext scope, which waits for it before returning.
                Uploader(2, listOf(uploadImage)).upload { p: Float ->
                    launch(Dispatchers.Main) {
                        CoroutineEventBus.post(MessageProgressEvent(message.localID, 0.6f + p * 0.2f))
                    }
                }
            }
            // 上传完成后，删除缓存
            file.delete()
            // 上传成功，更新数据库，设置step bit 为完成，并保存上传结果
            sendingMessage.setStep(sendingMessage.getStep() or stepUploadBit)  //  equal to 2
            sendingMessage.setStepContent(uploaded.gid)
            sendingMessage.updateRows(arrayOf("stepContent", "step"))
            return true
        }
        catch (err: NetworkErrorException) {
            return false
        } catch (err: ApiException) {
            Logger2.appLogger.e(err.message, err)
        } catch (err: OssServiceException) {
            Logger2.appLogger.e(err.message, err)
        }
        // Reached after an API or storage error, which marks the message as failed.
        return finish()
    }

    /**
     * Returns true like a completed send, because the sending record is removed and there is
     * nothing left to resume.
     */
    private fun finish(): Boolean {
        sendingMessage.deleteByKey()

        message.status = 2
        message.updateRows(arrayOf("status"))

        // 通知聊天页面
        CoroutineEventBus.post(MessageUpdateEvent(message))
        return true
    }
}
