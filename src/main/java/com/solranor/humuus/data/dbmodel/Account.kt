/*
 * Holds one account's profile and login fields as a data class extending DbModel; only homeTown
 * and location may be null.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

/**
 * User table.
 */
data class Account(
    val accountID: Long,
    var nickName: String,
    var userName: String,
    var profile: String,
    var gender: Short,
    val qrcode: String,
    var birthday: String,
    val token: String,
    var isPrimary: Short,
    var isLogin: Short,
    var cover: String,
    var introduction: String,
    var homeTown: String?,
    var location: String?,
    val address: Long,
) : DbModel() {

    /**
     * These are declared in the body, so equals, hashCode and copy ignore both timestamps, which
     * start at Long.MIN_VALUE.
     */
    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE

}
