/*
 * Holds one comment and turns it into display text. buildSpannableText puts an account link before
 * reply text, appends a relative timestamp, and tints only that timestamp with the theme's
 * secondary text color.
 */
package app.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.json.JsonName
import app.util2.DateFormatter
import app.util2.LinkClickHandler
import app.util2.resolveAttrData

data class CommentBo(
    @JsonName("cid")
    val cid: String,
    @JsonName("text")
    val text: String,
    @JsonName("from")
    val from: Long,
    @JsonName("to")
    val to: Long?,
    @JsonName("likes")
    val likes: Int,
    @JsonName("like")
    val like: Boolean,
    @JsonName("replies")
    val replies: Int,
    @JsonName("reply")
    val reply: String?,
    @JsonName("create_time")
    val createTime: Long,
    var parentCid: String? = null,
) {
    fun buildSpannableText(
        context: Context,
        accounts: Map<Long, AccountSimpleBo>,
        replies: Map<String, String>,
    ): SpannableString {
        // A reply is prefixed with a link to the account it answers
        var str = if (reply != null) {
            // For a reply, accounts must contain the id held in to; a missing entry or a null to
            // throws here.
            val account = accounts[to]!!
            val nickText = "@${account.title} \ue238 "
            "${LinkClickHandler.buildAccountLink(account.accountId, nickText)}${text}"
        } else {
            text
        }
        val timeString = DateFormatter.formatRelativeTime(context, createTime, true)
        str += " $timeString"
        val textSpan = ForegroundColorSpan(resolveAttrData(context, android.R.attr.textColorSecondary))
        return SpannableString(str).apply {
            // The span covers the last timeString.length characters. For text "hi" and time "3m",
            // str is "hi 3m" with length 5, so characters 3 to 5 are tinted.
            setSpan(textSpan, length - timeString.length, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
