package app.api2

/** The address choices (regions) of a level; 1 is the top level. */
class AddressRequest(level: Int) : AccountBaseRequest() {
    override fun getPath() = "/common/addresses"

    init {
        params.put("level", level)
    }
}
