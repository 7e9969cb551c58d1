/*
 * Compresses a chat image into the ImageSender's cache file as that sender's compress step.
 * convert reads the image entry from the message's local JSON content and compresses it into the
 * cache file. On success it sets sender.stepCompressBit and saves the compression result as step
 * content. If the file can't be created or compression returns null, it deletes the sending record
 * and sets the message to status 2. Events are posted on the main thread through scope, while the
 * file work runs on the calling thread.
 */
package chat.sender

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import app.api.MessageProgressEvent
import app.api.MessageUpdateEvent
import app.event.Http
import app.model.ChatImageBo
import app.util2.compressAndWriteImage
import com.solranor.humuus.componet.CoroutineEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * 用来做图片压缩的
 */
class ImageConvertJob(private val sender: ImageSender) {
    private class ImageTypeToken : TypeToken<ChatImageBo>()

    /*@param scope 用于在主线程发布事件*/
    fun convert(scope: CoroutineScope): Boolean {
        /**
         * Progress 0 is posted before any work starts; a successful compression later posts 0.2.
         */
        scope.launch(Dispatchers.Main) { CoroutineEventBus.post(MessageProgressEvent(sender.message.localID, 0f)) }
        val content = Http.GSON.fromJson<ChatImageBo>(sender.message.localContent, ImageTypeToken().type)
        val imageBo = content.image

        val dstFile = sender.getCacheFile(imageBo.url)
        if(!dstFile.exists()) {
            try {
                dstFile.createNewFile()
            } catch (e: IOException) {
                sender.sendingMessage.deleteByKey()
                sender.message.status = 2
                sender.message.updateRows(arrayOf("status"))
                scope.launch(Dispatchers.Main) {
                    CoroutineEventBus.post(MessageUpdateEvent(sender.message))
                }
                return true
            }
        }

        val context = App.instance
        val uri = Uri.parse(imageBo.url)
        val mimetype = imageBo.mimeType
        val dstFileUri = Uri.fromFile(dstFile)
        val result = context.compressAndWriteImage(uri, mimetype, dstFileUri)
        if(result == null) {
            sender.sendingMessage.deleteByKey()
            sender.message.status = 2
            sender.message.updateRows(arrayOf("status"))
            scope.launch(Dispatchers.Main) {
                CoroutineEventBus.post(MessageUpdateEvent(sender.message))
            }
        } else {
            sender.sendingMessage.setStep(sender.sendingMessage.getStep().or(sender.stepCompressBit))
            sender.sendingMessage.setStepContent(result)
            sender.sendingMessage.updateRows(arrayOf("step", "stepContent"))
            scope.launch(Dispatchers.Main) {
                CoroutineEventBus.post(MessageProgressEvent(sender.message.localID, 0.2f))
            }
        }
        /**
         * Every path returns true, so a failure shows only through status 2 and the posted
         * MessageUpdateEvent.
         */
        return true
    }
}
