/*
 * Queues outgoing chat messages in the local database and delivers them one at a time from a
 * single background loop. Each send method serializes its content, inserts a Message row, inserts
 * a SendingMessage queue row pointing at that row's localID, posts MessageInsertEvent and calls
 * notifyStart. notifyStart runs the loop in the externally supplied scope: it takes the oldest
 * queue row for the primary account, picks a MessageSender by message type and awaits
 * performOnStepForSend, retrying a failure once a second for up to 20 attempts. The loop shares
 * running and pending with delete(), which removes the queue row and waits for any in-flight send
 * before erasing the message and its local media file. recall asks the server to retract a sent
 * message and rewrites the local copy as a text notice.
 */
package chat.sender

import account.store.AccountRepository
import android.net.Uri
import app.api.MessageInsertEvent
import app.api.MessageRemoveEvent
import app.api.MessageUpdateEvent
import app.api.SessionType
import app.api.StateMappings
import app.api2.ChatSendRequest
import app.base.ui.MainActivityHolder
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.model.AnimationBo
import app.model.AudioBo
import app.model.Card
import app.model.ChatAudio
import app.model.ChatImageBo
import app.model.ChatMessageBo
import app.model.ChatVideoBo
import app.model.ImageBo
import app.model.MediaRef
import app.model.TextBo
import app.model.VideoBo
import app.util2.Logger2
import app.util2.copyFile
import app.util2.createChatImageFile
import app.util2.getFileLength
import app.util2.getImageSize
import app.util2.getVideoMetadata
import app.util2.hasText
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.App
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.humuus.data.dbmodel.Message
import com.solranor.humuus.data.dbmodel.SendingMessage
import com.solranor.imgs.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object MessageSenderManager {

    private val logger = Logger2("MessageSenderManager")

    /**
     * Set while the send loop is alive so notifyStart launches at most one loop through this
     * check; cleared only in the loop's finally block.
     */
    internal var running = false

    /**
     * localID of the message whose sender is currently awaited, paired with that send's Deferred;
     * delete() reads it to wait for the send to finish. It is null between sends and after the
     * loop ends.
     */
    internal var pending: Pair<Long, Deferred<Boolean>?>? = null

    /**
     * Must be assigned before notifyStart can do anything; while it is null, queued rows stay in
     * the database until a later notifyStart call finds a scope.
     */
    var scope: CoroutineScope? = null

    /**
     * Safe to call after every enqueue: it returns at once when a loop is already draining the
     * queue, because that loop re-queries the table and will reach the new row.
     */
    fun notifyStart() {
        if (running) return

        val scope = this.scope ?: return
        running = true
        scope.launch {
            // The account is read once per loop run, so only queue rows of the account that was
            // primary at launch are processed until the loop exits and is restarted.
            val accountID = AccountRepository.requirePrimaryAccount().accountID
            // local ID of the message being sent and how many attempts it has had
            var retries: Pair<Long, Int>? = null
            try {
                while (isActive) {
                    // Ordering by id makes the queue first-in first-out, and a failed row stays at
                    // the head, so later messages wait behind it until it succeeds or is dropped.
                    // When no rows remain, the loop ends.
                    val message = ModelDao.getDao(SendingMessage::class.java).queryOne(
                        "`accountID`=$accountID",
                        orderBy = "`id` ASC"
                    ) ?: break
                    // A queue row whose Message no longer exists is discarded without counting an
                    // attempt. This is why every send method inserts the Message before its queue
                    // row.
                    val msg = ModelDao.getDao(Message::class.java).queryOne("`localID`=${message.getLocalID()}")
                    if (msg == null) {
                        message.deleteByKey()
                        continue
                    }
                    // The counter restarts whenever the head of the queue changes. For example, a
                    // message failing three times in a row reaches 3; if another message then
                    // becomes the head, that message starts again at 1.
                    if (retries == null || retries.first != message.getLocalID()) {
                        retries = Pair(message.getLocalID(), 1)
                    } else {
                        retries = Pair(message.getLocalID(), retries.second + 1)
                    }
                    if (!isActive) break

                    val pendingID = msg.localID
                    // Lazy start means the body runs only when await is called below. pending is
                    // therefore published before any send work begins, and a concurrent delete()
                    // can still make the body skip through its queue-row check.
                    val pendingCoroutine = async(start = CoroutineStart.LAZY) {
                        // Skips the send when delete() removed the queue row after it was read.
                        if (ModelDao.getDao(SendingMessage::class.java).queryOne("`localID`=$pendingID") == null) return@async true
                        // Type codes map to senders as follows: 1 raw JSON (used by sendText), 2
                        // image, 3 audio, 4 video, 5 sticker (used by sendAnimation), 7 account
                        // card, 8 post, 10 location.
                        val sender: MessageSender = when (msg.messageType.toInt()) {
                            1 -> {
                                RawJsonSender(msg, message)
                            }
                            2 -> {
                                ImageSender(msg, message)
                            }
                            4 -> {
                                VideoSender(msg, message)
                            }
                            3 -> {
                                AudioSender(msg, message)
                            }
                            7 -> {
                                AccountSender(msg, message)
                            }
                            10 -> {
                                LocationSender(msg, message)
                            }
                            8 -> {
                                PostSender(msg, message)
                            }
                            5 -> {
                                StickerSender(msg, message)
                            }
                            else -> {
                                // This exception propagates out of await and ends the whole loop;
                                // the finally block then resets state, so the next notifyStart
                                // starts over with the same head row.
                                throw RuntimeException("can not handle messageType:${msg.messageType}")
                            }
                        }
                        sender.performOnStepForSend()
                    }
                    pending = Pair(pendingID, pendingCoroutine)
                    // The Deferred's Boolean decides between moving on (true) and the retry path
                    // (false). Any exception thrown by a sender leaves the loop the same way as an
                    // unknown type.
                    val success = pendingCoroutine.await()
                    pending = null
                    // After a success, the next iteration re-reads the head of the queue, so the
                    // loop moves on only if that row is no longer first.
                    if (success) {
                        continue
                    }

                    // give up on the message after 20 failed attempts
                    if (retries.second >= 20) {
                        // Removing the queue row lets the loop reach the next message; status 2 is
                        // written and broadcast so the UI can show the message as failed.
                        message.deleteByKey()
                        msg.status = 2
                        msg.updateRows(arrayOf("status"))
                        CoroutineEventBus.post(MessageUpdateEvent(msg))
                    }

                    // Applies only after a failure, spacing retries of the same head row one
                    // second apart; 20 attempts therefore span at least about 19 seconds.
                    delay(1000)
                }
            } finally {
                // Runs on normal exit, on cancellation of the scope and on exceptions, so a
                // stopped loop never leaves running set and blocks future notifyStart calls.
                pending = null
                running = false
            }
        }
    }

    /**
     * 撤回消息
     */
    suspend fun recall(localMessage: ChatMessageBo) {
        // Recall is allowed only for messages the UI shows as sent. The database checks below then
        // also require status 1, the primary account as sender and a non-empty server messageID;
        // if any check fails, the method returns with no request.
        if (!localMessage.send || localMessage.pending || localMessage.failed) return

        val msg = ModelDao.getDao(Message::class.java).queryOne("`localID`=${localMessage.localID}") ?: return
        if (msg.status.toInt() != 1) return
        val senderID = msg.senderID
        val account = AccountRepository.getPrimaryAccount() ?: return
        if (senderID != account.accountID) return
        if (msg.messageID.isEmpty()) return

        // The retraction is an ordinary chat send of type 9 to the same session, whose content
        // carries only the server ID under "mid".
        val type = StateMappings.typeOf(9)
        val sessionType = StateMappings.visibilityOf(msg.sessionType)
        val sessionID = msg.sessionID
        val contentJson = JSONObject().put("mid", msg.messageID)

        val chatSendRequest = ChatSendRequest(type, sessionType, sessionID, contentJson)
        val response = Http.postForJSONObject(chatSendRequest)
        // On any non-success result, the local message is left untouched.
        if (response !is ApiResult.Success) return

        // These two lines need a live main activity; if none is held, the non-null assertion
        // throws after the server has already accepted the recall.
        val you = MainActivityHolder.mainActivity!!.getText(R.string.humuus_you)
        val recalledMessage = MainActivityHolder.mainActivity!!.getText(R.string.humuus_recalled_message)
        val content = "$you \ue243 $recalledMessage"
        val textBo = TextBo(content)

        // The media file is removed before messageType is overwritten, because deleteMediaFile
        // decides what to delete from the original type and localContent.
        deleteMediaFile(msg)

        // Type 0, empty serverContent and the text JSON turn the row into a plain notice; status 1
        // keeps it displayed as a delivered message.
        msg.messageType = 0
        msg.serverContent = ""
        msg.localContent = Http.GSON.toJson(textBo, TextBo::class.java)
        msg.status = 1
        msg.updateRows(arrayOf("messageType", "serverContent", "localContent", "status"))
        CoroutineEventBus.post(MessageUpdateEvent(msg))
    }

    /**
     * The queue row is deleted first. A send that has not started yet then skips itself, and a
     * send that is running is awaited, so the Message row and its file are removed only after no
     * sender still uses them.
     */
    suspend fun delete(localID: Long) {
        ModelDao.getDao(SendingMessage::class.java).delete3("`localID`=$localID", null)
        if (localID == pending?.first) {
            pending?.second?.await()
        }

        // If the message row is already gone, no file is deleted and no MessageRemoveEvent is
        // posted.
        val message = ModelDao.getDao(Message::class.java).queryOne("`localID`=$localID") ?: return
        deleteMediaFile(message)
        message.deleteByKey()
        CoroutineEventBus.post(MessageRemoveEvent(message))
    }

    /**
     * Only image (2), video (4) and audio (3) messages with non-empty localContent can have a file
     * removed; every other type returns without effect.
     */
    fun deleteMediaFile(msg: Message) {
        if (msg.messageType.toInt() == 2) {
            if (msg.localContent.hasText()) {
                val chatImage = Http.GSON.fromJson<ChatImageBo>(msg.localContent, object : TypeToken<ChatImageBo>() {}.type)
                val uri = Uri.parse(chatImage.image.url)
                if (uri.scheme?.startsWith("file") == true) {
                    val file: File = File(uri.path!!)
                    file.delete()
                }
            }
        } else if (msg.messageType.toInt() == 4) {
            if (msg.localContent.hasText()) {
                val chatVideo = Http.GSON.fromJson<ChatVideoBo>(msg.localContent, object : TypeToken<ChatVideoBo>() {}.type)
                val uri = Uri.parse(chatVideo.video.url)
                if (uri.scheme?.startsWith("file") == true) {
                    val file: File = File(uri.path!!)
                    file.delete()
                }
            }
        } else if (msg.messageType.toInt() == 3) {
            if (msg.localContent.hasText()) {
                val chatAudio = Http.GSON.fromJson<ChatAudio>(msg.localContent, object : TypeToken<ChatAudio>() {}.type)
                val uri = Uri.parse(chatAudio.audio.url)
                if (uri.scheme?.startsWith("file") == true) {
                    val file: File = File(uri.path!!)
                    file.delete()
                }
            }
        }
    }

    suspend fun sendImage(sessionType: SessionType, sessionID: Long, uri: Uri, mimeType: String) {
        var length = 0L
        var sourceUri = uri
        val mediaInfo = withContext(Dispatchers.IO) {
            // sourceUri is reassigned inside the IO block and read afterwards to build the
            // MediaRef; length likewise comes from the copy, not from the original uri.
            val newSourceFile = createChatImageFile(App.instance)
            sourceUri = Uri.fromFile(newSourceFile)
            if (copyFile(App.instance, uri, sourceUri)) {
                length = getFileLength(App.instance, sourceUri)
                getImageSize(App.instance, sourceUri, mimeType)
            } else {
                length = 0L
                null
            }
        } ?: return

        // If the copy fails or either dimension cannot be read, the method returns without
        // inserting anything or starting the loop.
        val height = mediaInfo.height ?: return
        val width = mediaInfo.width ?: return
        val mediaRef = MediaRef(
            0,
            sourceUri.toString(),
            length,
            mimeType,
            ImageBo(
                width = width,
                height = height
            )
        )
        val chatImage = ChatImageBo(
            null,
            mediaRef
        )
        val content = Http.GSON.toJson(chatImage, object : TypeToken<ChatImageBo>() {}.type)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val message = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            2,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        // insertRecord's return value replaces the Long.MIN_VALUE placeholder, and the queue row
        // below is keyed on that localID, so this order must be kept.
        message.localID = message.insertRecord()
        val sendingMessage = SendingMessage(selfID, message.localID, 0, null)
        sendingMessage.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(message))

        MessageSenderManager.notifyStart()
    }

    /**
     * Works like sendImage, but the copy goes to a timestamp-named .mp4 in the cache directory,
     * and height, width, duration and bitrate must all be readable or nothing is sent.
     */
    suspend fun sendVideo(sessionType: SessionType, sessionID: Long, uri: Uri, mimeType: String) {
        var length = 0L
        val context = App.instance
        // The name depends only on the current millisecond, so two videos started in the same
        // millisecond would target the same file.
        val localFile = File(context.cacheDir, "chat_video_${System.currentTimeMillis()}.mp4")
        val parentFile = localFile.parentFile
        if (parentFile != null) {
            if (!parentFile.exists()) {
                localFile.parentFile?.mkdirs()
            }
        }
        val sourceUri = Uri.fromFile(localFile)

        val mediaInfo = withContext(Dispatchers.IO) {
            if (copyFile(App.instance, uri, sourceUri)) {
                length = getFileLength(App.instance, sourceUri)
                getVideoMetadata(App.instance, sourceUri)
            } else {
                length = 0L
                null
            }
        } ?: return

        val height = mediaInfo.height ?: return
        val width = mediaInfo.width ?: return
        val duration = mediaInfo.duration ?: return
        val bitrate = mediaInfo.bitrate ?: return
        val mediaRef = MediaRef(
            0,
            sourceUri.toString(),
            length,
            mimeType,
            VideoBo(
                width = width,
                height = height,
                duration = duration,
                bitrate = bitrate,
                audio = true
            )
        )
        val video = ChatVideoBo(mediaRef)
        val content = Http.GSON.toJson(video, object : TypeToken<ChatVideoBo>() {}.type)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val message = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            4,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        message.localID = message.insertRecord()
        val sendingMessage = SendingMessage(selfID, message.localID, 0, null)
        sendingMessage.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(message))

        MessageSenderManager.notifyStart()
    }

    suspend fun sendAudio(sessionType: SessionType, sessionID: Long, uri: Uri, mimeType: String) {
        var length = 0L
        val mediaInfo = withContext(Dispatchers.IO) {
            length = getFileLength(App.instance, uri)
            getVideoMetadata(App.instance, uri)
        } ?: return

        val duration = mediaInfo.duration ?: return
        val bitrate = mediaInfo.bitrate ?: return

        val mediaRef = MediaRef(0, uri.toString(), length, mimeType, AudioBo(duration, bitrate))
        val chatAudio = ChatAudio(mediaRef)
        val content = Http.GSON.toJson(chatAudio, object : TypeToken<ChatAudio>() {}.type)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            3,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }

    /**
     * The content is a serialized TextBo stored under type 1, which the loop hands to
     * RawJsonSender. Unlike the media methods, this runs on the caller's thread with no
     * suspension.
     */
    fun sendText(sessionType: SessionType, sessionID: Long, text: String) {
        val textBo = TextBo(text)
        val content = Http.GSON.toJson(textBo)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            1,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }

    /**
     * The LocationBo is serialized as-is into type 10; enqueueing then follows the same
     * insert-message, insert-queue-row, post, notifyStart order as every other send.
     */
    fun sendLocation(sessionType: SessionType, sessionID: Long, location: LocationBo) {
        val content = Http.GSON.toJson(location)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            10,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }

    fun sendPost(sessionType: SessionType, sessionID: Long, postID: String) {
        // The content is a bare JSON object holding the post ID under "pid", stored as type 8.
        val content = JSONObject().put("pid", postID).toString()

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            8,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }

    /**
     * The card is serialized with an explicit TypeToken and queued as type 7, which the loop hands
     * to AccountSender.
     */
    fun sendCard(sessionType: SessionType, sessionID: Long, cardBo: Card) {
        val content = Http.GSON.toJson(cardBo, object : TypeToken<Card>() {}.type)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            7,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }

    /**
     * Animations are queued as type 5, which the loop hands to StickerSender.
     */
    fun sendAnimation(sessionType: SessionType, sessionID: Long, animation: AnimationBo) {
        val content = Http.GSON.toJson(animation, object : TypeToken<AnimationBo>() {}.type)

        val selfID = AccountRepository.requirePrimaryAccount().accountID
        val msg = Message(
            Long.MIN_VALUE,
            "",
            selfID,
            5,
            "",
            content,
            sessionType.code,
            sessionID,
            selfID,
            0,
            1,
            System.currentTimeMillis()
        )
        msg.localID = msg.insertRecord()
        val sendingMsg = SendingMessage(selfID, msg.localID, 0, null)
        sendingMsg.insertRecord()
        CoroutineEventBus.post(MessageInsertEvent(msg))

        MessageSenderManager.notifyStart()
    }
}
