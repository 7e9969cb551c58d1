package app.api2

/** The member centre's start data near a place; each null coordinate is left out. */
class HomeRequest(latitude: Double?, longitude: Double?) : MemberBaseRequest(0) {
    override fun getPath() = "/member/home"

    init {
        if (latitude != null) {
            params.put("latitude", latitude)
        }
        if (longitude != null) {
            params.put("longitude", longitude)
        }
    }
}
