/*
 * Runs Http.postForString against a local HttpServer whose handler records each request's path and
 * JSON body and answers with the reply the test has set. The tests then check how the envelope's
 * et, m, ev and em fields turn into an ApiResult.
 */
package app.event

import androidx.test.core.app.ApplicationProvider
import app.api2.ApiRequest
import app.api2.NotificationSettingRequest
import app.database.ModelDao
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The reply envelope through Http, against a server on this machine set through ApiRequest.server. */
@RunWith(RobolectricTestRunner::class)
class HttpTest {
    /**
     * Port 0 lets the system pick a free port, which is read back from server.address when
     * ApiRequest.server is set.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var reply = ""
    private var requestPath = ""
    private var requestBody = JSONObject()

    @Before
    fun startServer() {
        ModelDao.context = ApplicationProvider.getApplicationContext()
        server.createContext("/") { exchange ->
            requestPath = exchange.requestURI.path
            // A request body that is not JSON throws here, inside the handler.
            requestBody = JSONObject(exchange.requestBody.readBytes().decodeToString())
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        ApiRequest.server = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        // Cleared so that a later test does not send to this stopped server.
        ApiRequest.server = null
        server.stop(0)
    }

    private fun post(replyJson: String): ApiResult<String> {
        reply = replyJson
        return runBlocking { Http.postForString(NotificationSettingRequest(6)) }
    }

    @Test
    fun successGivesThePayloadOfM() {
        val result = post("""{"et":0,"m":{"images":[]}}""")

        // The m object comes back as its JSON text. The request class decides both the path and
        // the count that is sent.
        assertEquals(ApiResult.Success("""{"images":[]}"""), result)
        assertEquals("/common/start_page_images", requestPath)
        assertEquals(6, requestBody.getInt("count"))
        assertEquals(true, requestBody.has("v") && requestBody.has("lang"))
    }

    @Test
    fun serverEventOfAnUnknownTypeGivesTheEventError() {
        // An et of -1 with an event of type 9 gives Error(-2000) and no payload.
        assertEquals(ApiResult.Error(-2000), post("""{"et":-1,"ev":"{\"t\":9}"}"""))
    }

    @Test
    fun messageGivesAnErrorWithItsCodeAndText() {
        val em = """{"t":1,"m":"logged only"}"""
        assertEquals(ApiResult.Error(5, em), post(JSONObject().put("et", 5).put("em", em).toString()))
    }
}
