package app.api2

/** A page of notification-centre messages after the message [offset] (null: the first page). */
class MessageQueryRequest(offset: String?) : AccountBaseRequest() {
    override fun getPath() = "/notification/messages"

    init {
        if (offset != null) {
            params.put("last", offset)
        }
    }
}
