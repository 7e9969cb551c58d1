/*
 * Holds a post as item content. Its constructor properties drive data-class equality and copies,
 * and getIconRes derives a badge from the attached media. More than one object yields the
 * multi-image icon. A single object whose mime type contains "video" yields the video sign, and
 * anything else, including no objects, yields 0.
 */
package app.model

import app.event.PublicApi
import com.solranor.imgs.R
import q5.b_2

/**
 * 帖子
 */
data class PostBo(

    @b_2("pid")
    val pid: String,

    @b_2("text")
    val text: String?,

    @b_2("location")
    val location: String?,

    @b_2("comment")
    val comment: Int,

    @b_2("poster")
    val poster: Long,

    @b_2("objects")
    var objects: MutableList<MediaBo<ImageSize>>,

    @b_2("comments")
    val comments: Int,

    @b_2("likes")
    val likes: Int,

    @b_2("favourites")
    val favourites: Int,

    @b_2("like")
    val like: Boolean,

    @b_2("favorite")
    val favorite: Boolean,

    @b_2("like_set")
    val recommendLikeAccounts: MutableList<Long>?,

    @b_2("create_time")
    val createTime: Long,

    @b_2("shows")
    val shows: Int?,

    val checkable: Boolean,

    val checked: Boolean,

    @PublicApi
    val hashCodeOfPoster: Int
) : ItemContent {

    //多图或视频标记图标，无标记时为 0
    fun getIconRes(): Int {
        return if (objects.size > 1) {
            R.drawable.humuus_icon_mutli
        } else {
            // Reached only with zero or one object; an empty objects list has no mark and
            // returns 0.
            val mime = objects.firstOrNull()?.mimeType ?: return 0
            // This is a substring match: "video/mp4" yields the video sign, while "image/jpeg"
            // falls through to 0.
            if (mime.contains("video")) {
                R.drawable.humuus_icon_post_video_sign
            } else {
                0
            }
        }
    }
}
