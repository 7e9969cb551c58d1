package app.model

import json.JsonName

data class NotificationMessage(
    @JsonName("id") val notificationId: String,
    @JsonName("account") val account: AccountSimpleBo?,
    @JsonName("content") val content: String,
    @JsonName("attachment") val attachment: MediaBo<*>?,
    @JsonName("actions") val actions: Int,
    @JsonName("post_id") val postId: String?,
    @JsonName("comment_id") val commentId: String?,
    @JsonName("time") val time: Long,
    @JsonName("link") val link: Link?,
    @JvmField val pending: Boolean,
    /** The reply that the notification answers, when it answers a reply to a comment. */
    @JsonName("reply_id") val replyId: String? = null
) {
    /**
     * Replaces the generated toString; equals, hashCode and copy are still generated from all
     * constructor properties, pending and replyId included.
     */
    override fun toString(): String {
        return "NotificationCenterMessageBo(id=$notificationId, account=$account, content=$content, attachment=$attachment, actions=$actions, postID=$postId, commentID=$commentId, time=$time, link=$link, pending=$pending, replyId=$replyId)"
    }
}
