/*
 * Base for push requests, whose URLs start with the api host plus /push.
 */
package app.api2

abstract class PushRequest: ApiRequest() {
    override fun getBaseUrl(): String {
        return host("api") + "/push"
    }
}
