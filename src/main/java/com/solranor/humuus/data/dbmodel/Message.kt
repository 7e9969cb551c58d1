/*
 * Holds one chat message with separate server and local content; the session and sender fields are
 * fixed, while the IDs, content, status and read state can change.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

data class Message(
    var localID: Long,
    var messageID: String,
    val accountID: Long,
    var messageType: Short,
    var serverContent: String,
    var localContent: String,
    val sessionType: Short,
    val sessionID: Long,
    val senderID: Long,
    var status: Short,
    var read: Short,
    var timestamp: Long,
) : DbModel() {

    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE
}
