/*
 * Carries a TCP reply's message type, error code, request id and error message as bound from JSON.
 * Equals and hashCode compare all four fields. Outside code can read only type and errorType.
 */
package app.model

import json.JsonName

import app.api.TCPRequestMessageType

class TcpResponseMessageBo {

    @JsonName("type")
    lateinit var type: TCPRequestMessageType
        private set

    @JsonName("error_type")
    var errorType = 0
        private set

    /**
     * Has no public getter, so outside this class it is seen only through equals, hashCode and
     * toString.
     */
    @JsonName("request_id")
    private var requestId : Int? = null

    @JsonName("error_message")
    private var errorMessage : String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcpResponseMessageBo) return false

        if (type != other.type) return false
        if (errorType != other.errorType) return false
        if (requestId != other.requestId) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

    override fun hashCode(): Int {
        // type is lateinit, so hashing or comparing an instance whose type was never bound throws.
        var result = type.hashCode()
        result = 31 * result + errorType
        // A null request id or message contributes 0, so two replies that differ only by a null
        // request id still compare unequal through equals.
        result = 31 * result + (requestId?.hashCode() ?: 0)
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TcpResponseMessageBo(type=$type, errorType=$errorType, requestID=$requestId, errorMessage=$errorMessage)"
    }
}
