/*
 * Holds one account's profile fields and its token as an immutable data class, each property
 * tagged with a JsonName giving its key. Cover, introduction, location, homeTown and address
 * default to null and may be left out of the constructor; all other fields, token included, must
 * be supplied.
 */
package app.model

import json.JsonName

data class AccountBo(
    @JsonName("account_id")
    val accountId: Long,
    @JsonName("nickname")
    val nickName: String,
    @JsonName("username")
    val userName: String,
    @JsonName("profile")
    val profile: MediaRef<ImageBo>,
    @JsonName("gender")
    val gender: Int,
    @JsonName("qrcode")
    val qrCode: String,
    @JsonName("birthday")
    val birthday: String,
    @JsonName("cover")
    val cover: MediaRef<ImageBo>? = null,
    @JsonName("introduction")
    val introduction: String? = null,
    @JsonName("location")
    val location: String? = null,
    @JsonName("home_town")
    val homeTown: String? = null,
    @JsonName("address")
    val address: Long? = null,
    @JsonName("token")
    val token: String
)
