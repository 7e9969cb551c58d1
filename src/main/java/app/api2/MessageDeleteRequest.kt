package app.api2

/** Deletes a message from the notification centre. */
class MessageDeleteRequest(messageID: String) : AccountBaseRequest() {
    override fun getPath() = "/notification/delete"

    init {
        params.put("id", messageID)
    }
}
