/*
 * Holds an account summary with following, follower and guest counts, a car flag, and nested
 * account and setting objects, each field tagged with its JSON key.
 */
package app.model

import app.json.JsonName

class AccountInfoBo {
    @JsonName("account_id")
    var accountId: Long = 0

    /**
     * Nullable, so it stays null until set, unlike the counts, which default to 0.
     */
    @JsonName("car")
    var car: Boolean? = null

    @JsonName("following")
    var followingCount: Int = 0

    @JsonName("follower")
    var followerCount: Int = 0

    @JsonName("account")
    var account: AccountBo? = null

    @JsonName("account_setting")
    var accountSetting: AccountSettingBo? = null

    @JsonName("guest")
    var guestCount: Int = 0
}
