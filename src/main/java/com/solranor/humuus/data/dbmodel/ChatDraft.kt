/*
 * Keeps a chat's unsent draft text, keyed by a private chat identifier.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

data class ChatDraft(
    private val chatID: String,
    val draft: String
) : DbModel() {

    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE
}
