/*
 * Holds one chat message and decides which payload to show and at what pixel size. The content
 * getter picks, per SendStatus, between the local and the server payload, preferring local media
 * only while its file still exists. Size reads content once, lazily, and scales image or video
 * dimensions through computeFitSize. The four bound fields come from dpToPx with App.instance when
 * each object is built, so App.instance must be ready by then.
 */
package app.model

import android.net.Uri
import app.api.SendStatus
import app.api.SessionType
import app.util2.dpToPx
import app.util2.fileExists
import com.solranor.humuus.App
import com.solranor.humuus.data.bo.LocationBo

data class ChatMessageBo(
        val localID: Long,
        val type: SendStatus,
        val localContent: Any?,
        val serverContent: Any?,
        val sessionType: SessionType,
        val sessionID: Long,
        @JvmField val send: Boolean,
        val timestamp: Long,
        val messageID: String? = null,
        @JvmField val owner: ProfileSource? = null,
        @JvmField val audioPlaying: Boolean = false,
        @JvmField val pending: Boolean = false,
        @JvmField val failed: Boolean = false,
        @JvmField val read: Boolean = false
) {
    val thumbWidth: Int = dpToPx(App.instance, 100f)
    val maxHeight: Int = dpToPx(App.instance, 217f)
    val thumbHeight: Int = dpToPx(App.instance, 80f)
    val maxWidth: Int = dpToPx(App.instance, 160f)

    /**
     * Text, card, location and post use the local value only when it has the expected type. Those
     * cases, and any status not listed, otherwise use serverContent and throw if it is null.
     */
    val content: Any
        get() = when (type) {
            SendStatus.StatusOne,
            SendStatus.StatusZero,
            SendStatus.StatusMinusOne,
            SendStatus.StatusMinusTwo -> {
                localContent as? TextBo
                        ?: serverContent!!
            }
            SendStatus.StatusTwo -> {
                // Local image, video or animation wins only when its file is found at the parsed
                // URL. Otherwise the server value is used, falling back to the local one when the
                // server value is null.
                if (localContent is ChatImageBo) {
                    if (App.instance.fileExists(Uri.parse(localContent.image.url))) {
                        localContent
                    } else serverContent ?: localContent
                } else {
                    serverContent!!
                }
            }
            SendStatus.StatusFour -> {
                if (localContent is ChatVideoBo) {
                    if (App.instance.fileExists(Uri.parse(localContent.video.url))) {
                        localContent
                    } else serverContent ?: localContent
                } else {
                    serverContent!!
                }
            }
            SendStatus.StatusThree -> {
                // StatusThree always uses the local value and throws on null.
                localContent!!
            }
            SendStatus.StatusFive -> {
                if (localContent is AnimationBo) {
                    if (App.instance.fileExists(Uri.parse(this.localContent.media.url))) {
                        localContent
                    } else serverContent ?: localContent
                } else {
                    serverContent!!
                }
            }
            SendStatus.StatusSeven -> {
                localContent as? Card
                        ?: serverContent!!
            }
            SendStatus.StatusTen -> {
                localContent as? LocationBo
                        ?: serverContent!!
            }
            SendStatus.StatusEight -> {
                localContent as? ChatPostBo
                        ?: serverContent!!
            }
            else -> serverContent!!
        }

    /**
     * Cached on first access, so a file deleted later does not change the size. Reading content
     * here can throw through its null checks.
     */
    val size by lazy {
        when (type) {
            SendStatus.StatusTwo -> (content as ChatImageBo).image.computeFitSize()
            SendStatus.StatusFour -> (content as ChatVideoBo).video.computeFitSize()
            // Animation uses the non-fit mode: the shorter side becomes thumbHeight and the longer
            // side is capped at maxWidth.
            SendStatus.StatusFive -> (content as AnimationBo).media.computeFitSize(thumbHeight, maxWidth, fit = false)
            // Location is maxHeight wide and maxHeight/1.7 tall, truncated; for example, 217 gives
            // 127.
            SendStatus.StatusTen -> maxHeight to (maxHeight/1.7).toInt()
            SendStatus.StatusEight -> maxHeight to maxHeight
            else -> 0 to 0
        }
    }

    val width: Int
        get() = size.first
    val height: Int
        get() = size.second

    /**
     * Scales the media size into the given bounds. With [fit] the longer side becomes [height] and the
     * shorter side is at least [width]; otherwise the shorter side becomes [width] and the longer side is
     * at most [height].
     */
    @JvmOverloads
    fun MediaRef<out ImageSize>.computeFitSize(width: Int = thumbWidth, height: Int = maxHeight, fit: Boolean = true): Pair<Int, Int> {
        val ow: Int
        val oh: Int
        // Only ImageBo and VideoBo info give dimensions; anything else sizes to 0 to 0.
        val info = info
        when (info) {
            is ImageBo -> {
                ow = info.width
                oh = info.height
            }
            is VideoBo -> {
                ow = info.width
                oh = info.height
            }
            else -> return 0 to 0
        }
        var w: Int
        var h: Int
        // Fit example with width 100, height 217 and a 400x300 image: w = 217 and h = 300*217/400
        // = 162. That is above 100, so the result is 217 to 162.
        if (fit) {
            if (ow > oh) {
                w = height
                h = oh * w / ow
                if (h < width) {
                    h = width
                }
            } else {
                h = height
                w = ow * h / oh
                if (w < width) {
                    w = width
                }
            }
        } else {
            // Non-fit example with width 80, height 160 and a 400x300 image: h = 80 and w =
            // 400*80/300 = 106. That is under 160, so the result is 106 to 80.
            if (ow >= oh) {
                h = width
                w = ow * h / oh
                if (w > height) {
                    w = height
                }
            } else {
                w = width
                h = oh * w / ow
                if (h > height) {
                    h = height
                }
            }
        }
        return w to h
    }
}
