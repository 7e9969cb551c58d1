package com.solranor.humuus.componet

/**
 * Equality and hash use only value, so value must not change while the key sits in a hash map or
 * set.
 */
open class LongKey(var value: Long = 0) {
    /** value under the names the list adapters compare. */
    val key: Long get() = value
    val id: Long get() = value

    override fun equals(other: Any?): Boolean {
        if (other !is LongKey)
            return false;
        return other.value == value;
    }

    override fun hashCode(): Int {
        return value.hashCode();
    }
}
