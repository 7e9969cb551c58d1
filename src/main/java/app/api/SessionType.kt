package app.api

/**
 * The kind of a chat session; [code] is the "st" / sessionType number on the wire and in the
 * Message table. StateMappings.visibilityOf reads 1 as Official and any other code as CategoryKind.
 */
sealed class SessionType(val code: Short) {
    /** A chat with an account (code 2). */
    object CategoryKind : SessionType(2)

    /** An official account's chat (code 1). */
    object Official : SessionType(1)

    override fun toString(): String = "SessionType($code)"

    companion object {
        val One get() = Official
        val OFFICIAL get() = Official
        val Account get() = CategoryKind
        val Private get() = CategoryKind
        val USER get() = CategoryKind
        val CATEGORY get() = CategoryKind
        val Follow get() = CategoryKind

        fun visibilityOf(code: Short): SessionType = StateMappings.visibilityOf(code)
    }
}

/** The chat list's name for [SessionType]. */
typealias ChatType = SessionType
