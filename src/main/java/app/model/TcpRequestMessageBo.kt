/*
 * Wraps one typed TCP request with its content and an optional request ID.
 */
package app.model

import app.api.TCPRequestMessageType
import q5.b_2

data class TcpRequestMessageBo(
    @b_2("type") private val type: TCPRequestMessageType,
    @b_2("content") private val content: TcpContentBo,
    @b_2("request_id") private val requestID: Int?,
)
