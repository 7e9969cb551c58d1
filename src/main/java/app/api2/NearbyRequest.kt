package app.api2

/** A page of nearby accounts around a place, filtered by tier, radius and keyword when given. */
class NearbyRequest(
    page: Int, longitude: Double, latitude: Double, filter: Tier?, radius: Int?, keyword: String?
) : MemberBaseRequest(0) {
    override fun getPath() = "/member/nearby"

    init {
        params.put("page", page)
        params.put("longitude", longitude)
        params.put("latitude", latitude)
        if (filter != null) {
            params.put("filter", filter.value)
        }
        if (radius != null) {
            params.put("radius", radius)
        }
        if (keyword != null) {
            params.put("keyword", keyword)
        }
    }
}
