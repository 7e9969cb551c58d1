package app.api2

/** Starts a security session of the given level (what a change of phone, email or password needs). */
class LevelSessionRequest(level: Level2) : AccountBaseRequest() {
    override fun getPath() = "/security/session"

    init {
        params.put("level", level.value)
    }
}
