/*
 * Holds the database record for one outgoing message's progress: an account ID, a local ID, a
 * numeric step with optional step text, and an id. Only step and step text have setters. Equality,
 * hashing and the string form all use the same five constructor fields; createTime and updateTime
 * are left out of all three.
 */
package com.solranor.humuus.data.dbmodel

import db.model.DbModel

class SendingMessage(
    private var accountID: Long,
    private var localID: Long,
    private var step: Int,
    private var stepContent: String? = null,
    private var id: Long = Long.MIN_VALUE,
) : DbModel() {

    /**
     * Both timestamps start at Long.MIN_VALUE, and this class never reads or sets them.
     */
    private var createTime: Long = Long.MIN_VALUE
    private var updateTime: Long = Long.MIN_VALUE

    fun getLocalID() = localID

    fun getStep() = step
    fun getStepContent() = stepContent

    fun setStep(step: Int) {
        this.step = step
    }

    fun setStepContent(stepContent: String?) {
        this.stepContent = stepContent
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendingMessage) return false

        if (accountID != other.accountID) return false
        if (localID != other.localID) return false
        if (step != other.step) return false
        if (stepContent != other.stepContent) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares, folding each with 31 and counting a null
     * stepContent as 0. Because step and stepContent are mutable, changing them also changes the
     * hash.
     */
    override fun hashCode(): Int {
        var result = accountID.hashCode()
        result = 31 * result + localID.hashCode()
        result = 31 * result + step
        result = 31 * result + (stepContent?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "SendingMessage(accountID=$accountID, localID=$localID, step=$step, stepContent=$stepContent, id=$id)"
    }
}
