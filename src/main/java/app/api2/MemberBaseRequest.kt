package app.api2

/**
 * Base of the post, comment, favourite and order requests. [hostMode] 0 (orders) goes to the api
 * host, any other value to the main host.
 */
abstract class MemberBaseRequest(private val hostMode: Int) : ApiRequest() {
    override fun getBaseUrl(): String {
        return if (hostMode == 0) host("api") else host("www")
    }
}
