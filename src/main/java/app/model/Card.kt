package app.model

import q5.JsonName

data class Card(
    @JsonName("aid") val accountId: Long,
    @JsonName("username") val username: String,
    @JsonName("nickname") val nickname: String,
    @JsonName("profile") val profile: MediaBo<ImageBo>
) {
    /**
     * toString labels it CardBo; nested profile media prints in full.
     */
    override fun toString(): String =
        "CardBo(accountID=$accountId, username=$username, nickname=$nickname, profile=$profile)"
}

/** The card a chat message carries, under the name the chat code gives it. */
typealias CardBo = Card
