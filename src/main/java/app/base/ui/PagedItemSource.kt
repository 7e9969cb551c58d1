/*
 * Adds paging to ResultSource. LoadMoreHelper checks the current PageResult before it lets a
 * caller trigger loadMore.
 */
package app.base.ui

import app.model.PageResult

/**
 * 列表项分页加载数据源
 */
interface PagedItemSource<Item : Any> : ResultSource<Item> {

    fun loadMore()

    fun hasMore(): Boolean


    object LoadMoreHelper {

        /**
         * 尝试加载更多。
         * @return 是否有必要请求加载更多
         */
        fun <Item : Any> tryLoadMore(source: PagedItemSource<Item>): Boolean {
            source.result.value?.run {
                // A success with no more pages, or with an empty page, stops here. A null value
                // also returns false, and any other result state falls through to loadMore.
                if (this is PageResult.Success && (!this.hasMore || this.items.isEmpty())) {
                    return false
                }
            } ?: return false
            source.loadMore()
            return true
        }
    }

}
