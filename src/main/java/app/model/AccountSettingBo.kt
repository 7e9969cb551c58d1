/*
 * Holds an account's privacy and interaction settings in mutable properties, each tagged with its
 * JsonName key. Nearby, private, address_book, age and mark_manually are Boolean switches, while
 * comment, mark_scope, at and the three story options are Int codes whose meanings are not defined
 * here.
 */
package app.model

import json.JsonName

data class AccountSettingBo(
    @JsonName("nearby")
    var nearby: Boolean,
    //account_id	Long	当前用户id
    @JsonName("account_id")
    var accountId: Long,
    //Boolean	账户是否私有
    @JsonName("private")
    var isPrivate: Boolean,
    //Boolean	账户是否可以被通讯录查到
    @JsonName("address_book")
    var addressBook: Boolean,
    @JsonName("age")
    var age: Boolean,
    @JsonName("comment")
    var comment: Int,
    //Int	标记可见范围
    @JsonName("mark_scope")
    var markScope: Int,
    @JsonName("mark_manually")
    var markManually: Boolean,
    //Int	@可见范围
    @JsonName("at")
    var atScope: Int,
    //Int	story回复权限
    @JsonName("story_reply")
    var storyReply: Int,
    @JsonName("story_saving")
    var storySaving: Int,
    //Int	story允许分享
    @JsonName("story_sharing")
    var storySharing: Int
)
