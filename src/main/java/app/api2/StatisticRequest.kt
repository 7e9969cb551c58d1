package app.api2

/** The primary account's post statistics. */
class StatisticRequest : MemberBaseRequest(1) {
    override fun getPath() = "/post/statistics"
}
