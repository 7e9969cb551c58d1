/*
 * Bundles one page of items with hasMore and shouldClear flags and an optional lastTime.
 */
package app.model

data class LoadMore<T>(
    val hasMore: Boolean,
    val shouldClear: Boolean,
    val page:List<T>,
    val lastTime:Long?) {
    override fun toString(): String =
        "LoadMoreBo(more=$hasMore, clear=$shouldClear, page=$page, lastTime=$lastTime)"
}
