/*
 * Holds a notification count per tag and account; count and weak change in place, while the
 * private id stays fixed.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

/**
 * Notification table.
 */
data class Notification(
    private val id: Long,
    val tag: String,
    val accountID: Long,
    var count: Int,
    var weak: Short
) : DbModel() {

    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE
}
