package app.api

/** The type of a TCP request (and of its response); codes 1 and 2. */
sealed class TCPRequestMessageType(val code: Int) {
    object One : TCPRequestMessageType(1)
    object Two : TCPRequestMessageType(2)

    val instance: TCPRequestMessageType get() = this

    override fun toString(): String = "TCPRequestMessageType($code)"
}
