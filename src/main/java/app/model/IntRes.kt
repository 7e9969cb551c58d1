/*
 * An Int resource id with optional format arguments, used as a TextPart.
 */
package app.model

/**
 * Overrides equals and hashCode because the default data-class versions compare the formatArgs
 * array by identity, not by its contents.
 */
data class IntRes(val res: Int, val formatArgs: Array<Any>? = null) : TextPart {

    // 数组需按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IntRes

        if (res != other.res) return false
        if (formatArgs != null) {
            if (other.formatArgs == null) return false
            if (!formatArgs.contentEquals(other.formatArgs)) return false
        } else if (other.formatArgs != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = res
        // Uses contentHashCode so the hash agrees with equals. Null args hash as 0, so res 5 with
        // no args gives 31 * 5 + 0 = 155.
        result = 31 * result + (formatArgs?.contentHashCode() ?: 0)
        return result
    }
}
