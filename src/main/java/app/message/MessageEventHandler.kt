/*
 * Sends message content by posting an UploadRequest and discards the response; release does
 * nothing.
 */
package app.message

import app.api2.UploadRequest
import app.data.factory.Repository
import app.event.Http

class MessageEventHandler : Repository {

    suspend fun sendMessage(content: String) {
        Http.postForString(UploadRequest(content))
    }

    override fun release() {
    }
}
