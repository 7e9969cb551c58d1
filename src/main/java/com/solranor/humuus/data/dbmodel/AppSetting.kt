/*
 * Stores one named setting; only its content can change after construction.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

/**
 * App setting table.
 */
data class AppSetting(
    private val name: String,
    var content: String
) : DbModel() {

    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE
}
