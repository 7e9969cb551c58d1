/*
 * Holds one account's profile details under keyed fields: identity, a required profile image and
 * optional cover, optional personal details, follow counts and follow-relationship flags.
 */
package app.model

/**
 * relationship is the only var, so it alone can be changed in place after construction; every
 * other field stays fixed once built.
 */
data class SomeoneDetailBo(
    @q5.b_2("account_id")
    val accountID: Long,
    @q5.b_2("nickname")
    val nickname: String,
    @q5.b_2("username")
    val username: String,
    @q5.b_2("profile")
    val profile: MediaBo<ImageBo>,
    @q5.b_2("introduction")
    val introduction: String?,
    @q5.b_2("cover")
    val cover: MediaBo<ImageBo>?,
    @q5.b_2("address")
    val address: String?,
    @q5.b_2("age")
    val age: Int?,
    @q5.b_2("location")
    val location: String?,
    @q5.b_2("member")
    val member: Boolean,
    @q5.b_2("car")
    val car: Boolean?,
    @q5.b_2("follow_info")
    val followInfo: String?,
    @q5.b_2("following")
    val following: Int,
    @q5.b_2("follower")
    val follower: Int,
    @q5.b_2("mutual")
    val mutual: Int,
    @q5.b_2("relationship")
    var relationship: Int,
    @q5.b_2("private")
    val `private`: Boolean,
    @q5.b_2("following_me")
    val followingMe: Boolean,
    @q5.b_2("sent_follow_request")
    val sentFollowRequest: Boolean,
    @q5.b_2("gender")
    val gender: Int,
    @q5.b_2("guest")
    val guest: Int,
)
