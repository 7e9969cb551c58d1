/*
 * Builds a push request that registers token with its type at /config/register.
 */
package app.api2

class RegisterConfigRequest(type: Int, token: String): PushRequest() {
    override fun getPath(): String {
        return "/config/register"
    }

    init {
        params.put("type", type)
        params.put("token", token)
    }
}
