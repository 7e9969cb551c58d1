package app.model

import q5.b_2

/**
 * 简单账号
 */
data class AccountSimpleBo(

    @b_2("account_id")
    val accountID: Long,

    @b_2("nickname")
    val nickname: String,

    @b_2("username")
    val username: String,

    @b_2("profile")
    override val profile: MediaBo<ImageBo>,

    @b_2("relationship")
    var relationship: Int?,

    @b_2("gender")
    var gender: Int? = null,

    @b_2("introduction")
    var introduction: String? = null,

    @b_2("distance")
    var distance: String? = null,

    @b_2("age")
    var age: Int? = null,

    @b_2("objects")
    var objects: MutableList<MediaBo<ImageSize>>? = null,

    @b_2("visit_time")
    var visitTime: String? = null,

    val acceptFollowRequest: Boolean = false

): ProfileSource {

    /**
     * accountID under another name; a getter, since Gson builds this class without running its
     * constructor. It is not a constructor property, so data-class equals, copy and toString ignore it.
     */
    val id: Long
        get() = accountID

    /** accountID under the name the repositories and events read. */
    val accountId: Long
        get() = accountID

    override val title: String
        get() = nickname

    /**
     * profileId comes from username, while title comes from nickname.
     */
    override val profileId: String
        get() = username
}
