package app.api

/**
 * The type of a TCP frame's envelope: 0 request, 1 response, 2 push, 3 offline push (the order in
 * which TcpMessageBo.parseContent reads them).
 */
sealed class TCPMessageType(val code: Int) {
    object Request : TCPMessageType(0)
    object Response : TCPMessageType(1)
    object Push : TCPMessageType(2)
    object PushOffline : TCPMessageType(3)

    val instance: TCPMessageType get() = this

    override fun toString(): String = "TCPMessageType($code)"

    companion object {
        val Zero get() = Request
        val One get() = Response
        val Two get() = Push
        val Three get() = PushOffline
    }
}
