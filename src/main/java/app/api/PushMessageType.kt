package app.api

/**
 * The type of a TCP push (the "type" of a push content); PushMessageTypeJsonDeserializer reads
 * codes 0 to 5.
 */
sealed class PushMessageType(val code: Int) {
    object Zero : PushMessageType(0)
    object One : PushMessageType(1)
    object Two : PushMessageType(2)
    object Three : PushMessageType(3)
    object Four : PushMessageType(4)
    object Five : PushMessageType(5)

    val instance: PushMessageType get() = this

    override fun toString(): String = "PushMessageType($code)"
}
