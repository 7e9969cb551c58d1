package app.api2

/** Searches the topics by keyword. */
class TopicSearchRequest(keyword: String) : MemberBaseRequest(1) {
    override fun getPath() = "/topic/search"

    init {
        params.put("keyword", keyword)
    }
}
