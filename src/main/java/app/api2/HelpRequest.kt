package app.api2

/** Base of the update, report and report-type requests: the api host. */
abstract class HelpRequest : ApiRequest() {
    override fun getBaseUrl(): String {
        return host("api")
    }
}
