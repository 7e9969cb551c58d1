/*
 * Keeps the newest-first list of messages for one chat session, with date header entries mixed in,
 * and publishes copies of it through itemsLiveData. Pages of stored messages enter through
 * appendMessages. The event bus handlers set up at construction insert, rebuild or drop single
 * entries as messages change elsewhere. Every entry is made by buildItem, which decodes stored
 * content through parseContent and attaches the sender profile from SessionAccounts. Voice entries
 * play through a lazily created AudioPlayer, with togglePlayback tracking the one playing entry,
 * and release unsubscribes the handlers and frees the player if one was made.
 */
package app.chat

import android.media.AudioAttributes
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.ProfileSource
import account.store.AccountRepository
import app.api.MessageInsertEvent
import app.api.MessageRemoveEvent
import app.api.MessageUpdateEvent
import app.api.SendStatus
import app.api.SessionType
import app.api.StateMappings
import app.base.ui.MainActivityHolder
import app.data.factory.Repository
import app.database.ModelDao
import app.event.Http
import app.model.AnimationBo
import app.model.Card
import app.model.ChatAudio
import app.model.ChatImageBo
import app.model.ChatMessageBo
import app.model.ChatPostBo
import app.model.ChatVideoBo
import app.model.LinkPreview
import app.model.PageResult
import app.model.TextBo
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.componet.CoroutineEventBus
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.humuus.data.dbmodel.Message
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.io.File
import app.util2.DateFormatter

internal class ChatState(
    val sessionId: Long,
    val sessionType: SessionType
) : Repository {

    internal val pageSize = 50
    /**
     * Index 0 holds the newest entry: inserts go to the front and appendMessages adds older
     * messages at the end. Date headers are entries of type StatusMinusOne with localID 0. The
     * list is changed in place, and every publish hands observers an ArrayList copy rather than
     * this list.
     */
    val items: MutableList<ChatMessageBo> = mutableListOf()
    /**
     * The event handlers and togglePlayback only call replaceItems on the current value, so until
     * appendMessages has published a first PageResult their changes reach no observer.
     */
    internal val itemsLiveData = MutableLiveData<PageResult<ChatMessageBo>>()
    private val statusLiveData = MutableLiveData<ProfileSource?>()
    val status: LiveData<ProfileSource?> = statusLiveData
    val accountId: Long
    /**
     * 5 × 60 × 1000 = 300,000 ms starts a new date group; appendMessages uses half of it, 150,000
     * ms, while no header time is known.
     */
    private val dateGapMillis = 5 * 60 * 1000
    /**
     * SQL filter for this chat's rows, e.g. account 7 and session 42 give "`accountID`=7 AND
     * `sessionID`=42 AND `sessionType`=" followed by the type's code; appendMessages uses it to
     * find the oldest stored row.
     */
    internal val whereClause: String

    /**
     * localID of the voice entry whose audio is playing, or null; togglePlayback and its
     * completion callback keep it in step with the audioPlaying flags.
     */
    var playingLocalId: Long? = null

    /**
     * The Lazy itself is kept so release can ask isInitialized and avoid creating a player just to
     * free it.
     */
    private val playerLazy = lazy { AudioPlayer() }
    val player: AudioPlayer by playerLazy

    companion object {
        /**
         * A message belongs to this chat only when session id, account id and session type code
         * all match; each event handler checks this first.
         */
        fun matchesSession(chat: ChatState, msg: Message): Boolean =
            msg.sessionID == chat.sessionId &&
            msg.accountID == chat.accountId &&
            msg.sessionType == chat.sessionType.code
    }

    init {
        // The primary account is read once; whereClause, the sender checks in buildItem and the
        // owner lookups all use this id.
        accountId = AccountRepository.requirePrimaryAccount().accountID
        whereClause = StringBuilder()
            .append("`accountID`=").append(accountId)
            .append(" AND `sessionID`=").append(sessionId)
            .append(" AND `sessionType`=").append(sessionType.code)
            .toString()

        CoroutineEventBus.subscribe(this, MessageInsertEvent::class) { event ->
            val msg = event.message
            if (!matchesSession(this, msg)) return@subscribe
            val localId = msg.localID
            // Skip messages that are already in the list.
            if (items.indexOfFirst { it.localID == localId } >= 0) return@subscribe
            val r = buildItem(msg, null)
            // firstOrNull scans from index 0, so it finds the newest header. Example: header at
            // 1,000,000 and new message at 1,400,000 give a gap of 400,000 > 300,000, so a header
            // stamped with the new message's time is added; the message then goes in front of it,
            // leaving the header between the new message and older ones. With no header in the
            // list, none is added.
            val lastTime = items.firstOrNull { it.type == SendStatus.StatusMinusOne }?.timestamp
            if (lastTime != null) {
                val gap = r.timestamp - lastTime
                if (gap > dateGapMillis) {
                    items.add(0, createDateHeader(r))
                }
            }
            items.add(0, r)
            itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))
        }

        CoroutineEventBus.subscribe(this, MessageUpdateEvent::class) { event ->
            val msg = event.message
            if (!matchesSession(this, msg)) return@subscribe
            val localId = msg.localID
            val index = items.indexOfFirst { it.localID == localId }
            if (index < 0) return@subscribe
            // The current row is read by localID instead of using the event's object; if no row is
            // found the entry stays as it was. Passing the old entry makes buildItem copy it, so
            // fields buildItem does not set, such as audioPlaying, survive.
            val fresh = ModelDao.getDao(Message::class.java).queryOne("`localID` = $localId")
                ?: return@subscribe
            val old = items[index]
            items[index] = buildItem(fresh, old)
            itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))
        }

        CoroutineEventBus.subscribe(this, MessageRemoveEvent::class) { event ->
            if (!matchesSession(this, event.message)) return@subscribe
            val localId = event.message.localID
            val pos = items.indexOfFirst { it.localID == localId }
            if (pos < 0) return@subscribe
            items.removeAt(pos)
            // Also remove the date header that followed the removed message, when no other message
            // of its group is left
            if (items.size > pos && items[pos].type == SendStatus.StatusMinusOne &&
                (pos == 0 || items[pos - 1].type == SendStatus.StatusMinusOne)
            ) {
                // Example: removing m3 from [m3, H, m1] leaves H at index 0, so H goes too;
                // removing m2 from [m3, m2, H] leaves H after m3, which keeps it.
                items.removeAt(pos)
            }

            itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))
        }
    }

    /** Build a ChatMessageBo from a Message model object. */
    fun buildItem(msg: Message, existing: ChatMessageBo?): ChatMessageBo {
        // Both local and server content are decoded. Own messages take their owner from the
        // (CATEGORY, accountId) cache key, others from the key built from the mapped visibility
        // and session id; the owner is null until that key is cached. pending (status 0) and
        // failed (status 2) are only set for own messages. With an existing entry, copy keeps
        // every field not listed here.
        val type = StateMappings.typeOf(msg.messageType)
        val localContent = parseContent(type, msg.localContent)
        val serverContent = parseContent(type, msg.serverContent)
        val sessionType = StateMappings.visibilityOf(msg.sessionType)
        val sessionId = msg.sessionID
        val owner = if (msg.senderID == accountId) {
            SessionAccounts.accountCache[Pair(SessionType.CATEGORY, accountId)]
        } else {
            SessionAccounts.accountCache[Pair(sessionType, sessionId)]
        }
        val pending = msg.status == 0.toShort() && msg.senderID == accountId
        val failed = msg.status == 2.toShort() && msg.senderID == accountId
        val read = msg.read == 1.toShort()
        return existing?.copy(
            localID = msg.localID,
            type = type,
            localContent = localContent,
            serverContent = serverContent,
            sessionType = sessionType,
            sessionID = sessionId,
            send = msg.senderID == accountId,
            timestamp = msg.timestamp,
            messageID = msg.messageID,
            owner = owner,
            pending = pending,
            failed = failed,
            read = read
        ) ?: ChatMessageBo(
            localID = msg.localID,
            type = type,
            localContent = localContent,
            serverContent = serverContent,
            sessionType = sessionType,
            sessionID = sessionId,
            send = msg.senderID == accountId,
            timestamp = msg.timestamp,
            messageID = msg.messageID,
            owner = owner,
            pending = pending,
            failed = failed,
            read = read
        )
    }

    fun parseContent(v: SendStatus, s: String): Any? {
        // Empty content yields null before any parsing, so a message with no server content gets a
        // null serverContent instead of a parse error.
        if (s.isEmpty()) return null

        // Each SendStatus variant selects one decoded type; Gson or JSONObject errors go to the
        // caller, and a variant not listed throws NoWhenBranchMatchedException.
        if (v is SendStatus.StatusOne || v == SendStatus.StatusZero || v == SendStatus.StatusMinusOne) {
            val textBo = Http.GSON.fromJson(s, TextBo::class.java)
            return textBo
        } else if (v is SendStatus.StatusTwo) {
            val chatImageBo = Http.GSON.fromJson<ChatImageBo>(
                s,
                PayloadTypeToken().type
            )
            return chatImageBo
        } else if (v is SendStatus.StatusThree) {
            val ca = Http.GSON.fromJson<ChatAudio>(
                s,
                FileMessageTypeToken().type
            )
            return ca
        } else if (v is SendStatus.StatusFour) {
            val chatVideoBo = Http.GSON.fromJson<ChatVideoBo>(
                s,
                ContentTypeToken().type
            )
            return chatVideoBo
        } else if (v is SendStatus.StatusFive) {
            val animationBo = Http.GSON.fromJson(s, AnimationBo::class.java)
            return animationBo
        } else if (v is SendStatus.StatusSix) {
            val linkPreview = Http.GSON.fromJson(s, LinkPreview::class.java)
            return linkPreview
        } else if (v is SendStatus.StatusSeven) {
            val cardBo = Http.GSON.fromJson(s, Card::class.java)
            return cardBo
        } else if (v is SendStatus.StatusEight) {
            val json = JSONObject(s)
            // getString throws JSONException when "pid" is absent.
            return ChatPostBo(json.getString("pid"))
        } else if (v is SendStatus.StatusNine) {
            return s
        } else if (v is SendStatus.StatusTen) {
            val bo = Http.GSON.fromJson(s, LocationBo::class.java)
            return bo
        } else if (v is SendStatus.StatusMinusTwo) {
            val textBo = Http.GSON.fromJson(s, TextBo::class.java)
            // The stored text is a key into messageStrings; an unknown key gives an empty TextBo,
            // a known one is resolved through mainActivity, which must be non-null.
            val resId = SendStatus.StatusMinusTwo.messageStrings[textBo.text]
            val bo = if (resId == null) {
                TextBo("")
            } else {
                TextBo(MainActivityHolder.mainActivity!!.getString(resId))
            }
            return bo
        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Polls once a second until the peer profile is cached or insureAccount reports success, then
     * publishes it on status. The loop has no limit and ends otherwise only when the coroutine is
     * cancelled during delay. When the profile is already cached at the first check it returns at
     * once, without refreshing item owners.
     */
    suspend fun insureAccounts() {
        while (true) {
            val accounts = SessionAccounts.accountCache
            if (accounts[Pair(sessionType, sessionId)] != null) {
                statusLiveData.value = accounts[Pair(sessionType, sessionId)]
                return
            }
            if (SessionAccounts.insureAccount(sessionType, sessionId)) {
                statusLiveData.value = SessionAccounts.accountCache[Pair(sessionType, sessionId)]
                break
            }

            delay(1000)
        }
        // Owners are rewritten by the send flag: own entries, including date headers whose send is
        // true, get the (CATEGORY, accountId) profile, and all others get this chat's
        // (sessionType, sessionId) profile.
        for (i in items.indices) {
            val r = items[i]
            items[i] = if (r.send) {
                r.copy(owner = SessionAccounts.accountCache[Pair(SessionType.CATEGORY, accountId)])
            } else {
                r.copy(owner = SessionAccounts.accountCache[Pair(sessionType, sessionId)])
            }
        }
        itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))
    }

    fun createDateHeader(r: ChatMessageBo): ChatMessageBo {
        // mainActivity must be non-null here; the header copies the message's time and session
        // fields.
        val text = DateFormatter.formatRelativeTime(MainActivityHolder.mainActivity!!, r.timestamp, true)
        val header = ChatMessageBo(
            localID = 0L,
            type = SendStatus.StatusMinusOne,
            localContent = TextBo(text),
            serverContent = null,
            sessionType = r.sessionType,
            sessionID = r.sessionID,
            send = true,
            timestamp = r.timestamp
        )
        return header
    }


    /** Append messages, adding date dividers, and publish the list with its has-more flag. */
    fun appendMessages(messages: List<Message>, loadingMore: Boolean) {
        // Timestamp of the last date header already in the list
        var lastDateTime: Long? = null
        // When loading more, the search runs from the end, so the oldest header's time becomes the
        // starting point.
        if (loadingMore) {
            for (i in items.indices.reversed()) {
                if (items[i].type == SendStatus.StatusMinusOne) {
                    lastDateTime = items[i].timestamp
                    break
                }
            }
        }

        var firstTime: Long? = null
        var cur: ChatMessageBo? = null

        for (model in messages) {
            val r = buildItem(model, null)
            val last = lastDateTime ?: firstTime
            // Until a header time is known the gap is measured from the page's newest message with
            // the 150,000 ms threshold. Example: firstTime 1,000,000 and a message at 820,000 give
            // 180,000 > 150,000, so a header built from the newer neighbour cur is added before it
            // and lastDateTime becomes 820,000; the next header then needs a message older than
            // 520,000.
            val gapThreshold = if (lastDateTime != null) dateGapMillis else dateGapMillis / 2
            if (last != null) {
                val gap = last - model.timestamp
                // The gap is measured from the group's start, not the previous message. cur is
                // null for a page's first message, so no header goes before it; on later pages the
                // trailing header from the previous call already closes the older group.
                if (gap > gapThreshold && cur != null) {
                    lastDateTime = model.timestamp
                    items.add(createDateHeader(cur))
                }
            }
            items.add(r)
            if (firstTime == null) {
                firstTime = model.timestamp
            }
            cur = r
        }

        // If the oldest entry has no header after it, one is added so the last group has a date.
        if (items.isNotEmpty() && items.last().type != SendStatus.StatusMinusOne) {
            items.add(createDateHeader(items.last()))
        }

        // The chat's row with the smallest localID, or null for an empty table.
        val firstModel = ModelDao.getDao(Message::class.java).queryOne(whereClause, orderBy = "`localID` ASC")

        // More pages exist unless the oldest stored message is already in the list
        val hasMore = items.lastOrNull { it.type != SendStatus.StatusMinusOne }?.localID != firstModel?.localID

        // Example: oldest row localID 12 and last non-header entry 12 give hasMore false; an empty
        // table with an empty list gives null == null, also false.
        itemsLiveData.value = PageResult.Success(hasMore, ArrayList(items))

    }

    /**
     * Only voice entries react, and a second call for the playing entry stops it. Starting one
     * first stops any other, marks this one playing and read, stores read = 1 and posts
     * MessageUpdateEvent so the update handler rebuilds the entry from the row.
     */
    fun togglePlayback(localId: Long) {
        val pos = items.indexOfFirst { it.localID == localId }
        if (pos < 0) return
        val r = items[pos]
        if (r.type != SendStatus.StatusThree) return

        if (playingLocalId == localId) {
            // Stop
            playingLocalId = null
            player.mediaPlayer.reset()
            items[pos] = items[pos].copy(audioPlaying = false)
            itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))
            return
        }

        // Stop previously playing bubble
        playingLocalId?.let { prevId ->
            playingLocalId = null
            player.mediaPlayer.reset()
            val prevPos = items.indexOfFirst { it.localID == prevId }
            if (prevPos >= 0) {
                items[prevPos] = items[prevPos].copy(audioPlaying = false)
            }
        }

        playingLocalId = localId
        items[pos] = items[pos].copy(audioPlaying = true, read = true)

        // Persist read state
        val msg = ModelDao.getDao(Message::class.java).queryOne("`localID`=${r.localID}")
        // Only an unread row is written, so replays post no further update events.
        if (msg != null && msg.read == 0.toShort()) {
            msg.read = 1.toShort()
            msg.updateRows(arrayOf("read"))
            CoroutineEventBus.post(MessageUpdateEvent(msg))
        }
        itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items))

        // r was captured before being marked read, so r.read says whether this entry was unread
        // before this play, and only then does auto-play happen.
        playAudio(r.content as ChatAudio, onComplete = {
            playingLocalId = null
            val currentPos = items.indexOfFirst { it.localID == localId }
            if (currentPos < 0) return@playAudio
            // Auto-play the next unread incoming voice message, if any
            var autoPlayId: Long? = null
            if (!r.read && currentPos > 0) {
                // The scan walks toward index 0, the newer entries, picks the first incoming
                // unread voice entry and stops at the first incoming voice entry already read;
                // outgoing and non-voice entries are passed over. Chaining into togglePlayback
                // publishes the list itself, so the direct publish runs only when nothing is
                // chained.
                for (i in currentPos - 1 downTo 0) {
                    val item = items[i]
                    if (item.type == SendStatus.StatusThree && !item.send && !item.read) {
                        autoPlayId = item.localID
                        break
                    }
                    if (item.type == SendStatus.StatusThree && !item.send && item.read) {
                        break
                    }
                }
            }
            if (items[currentPos].type == SendStatus.StatusThree) {
                items[currentPos] = items[currentPos].copy(audioPlaying = false)
                autoPlayId?.let { togglePlayback(it) }
                    ?: run { itemsLiveData.value = itemsLiveData.value?.replaceItems(ArrayList(items)) }
            }
        })
    }

    private fun playAudio(ca: ChatAudio, onComplete: (File) -> Unit) {
        val ref = ca.audio

        player.run {
            // Only the path of the parsed url is used, so it must name a local file; path!! throws
            // when the URI has none.
            val file = File(Uri.parse(ref.url).path!!)
            playingFile = file
            this.onCompleteListener = onComplete
            mediaPlayer.reset()
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            // If setDataSource or prepareAsync throws, the player is reset and onComplete runs at
            // once, so togglePlayback's callback clears the playing state as if the clip had
            // ended.
            try {
                mediaPlayer.setDataSource(file.absolutePath)
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                mediaPlayer.reset()
                onComplete(file)
            }
        }

    }

    override fun release() {
        if (playerLazy.isInitialized()) {
            player.apply {
                if (!isPrepared) {
                    isPrepared = true
                    mediaPlayer.release()
                }
            }
        }
        // Drops all three handlers registered with this object in init.
        CoroutineEventBus.unsubscribe(this)
    }

    /**
     * These subclasses carry the full generic type to Gson at runtime for the image, audio and
     * video payloads.
     */
    private class PayloadTypeToken : TypeToken<ChatImageBo>()

    private class FileMessageTypeToken : TypeToken<ChatAudio>()

    private class ContentTypeToken : TypeToken<ChatVideoBo>()

}
