/*
 * Holds one account's privacy and story options as Short values in a DbModel data class; the
 * private constructor values still count in equals and hashCode.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

/**
 * Account setting table
 */
data class AccountSetting(
    val nearby: Short,
    private val accountID: Long,
    val isPrivate: Short,
    val addressBook: Short,
    val age: Short,
    val comment: Short,
    val markScope: Short,
    val markManually: Short,
    val atScope: Short,
    private val storyReply: Short,
    private val storySaving: Short,
    private val storySharing: Short
) : DbModel() {

    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE
}
