package app.api2

/** A page of the accounts that visited the primary account, older than [lastTime] (null: newest). */
class VisitRequest(lastTime: Long?) : MemberBaseRequest(0) {
    override fun getPath() = "/member/visits"

    init {
        if (lastTime != null) {
            params.put("last_time", lastTime)
        }
    }
}
