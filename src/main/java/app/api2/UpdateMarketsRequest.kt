/*
 * Builds a help request to /update that carries market names.
 */
package app.api2

import org.json.JSONArray

class UpdateMarketsRequest(markets: List<String>): HelpRequest() {
    override fun getPath(): String {
        return "/update"
    }

    init {
        // An empty list leaves the markets key out rather than sending an empty array.
        if (markets.isNotEmpty()) {
            val list = JSONArray()

            for (item in markets) {
                list.put(item)
            }

            params.put("markets", list)
        }
    }
}
