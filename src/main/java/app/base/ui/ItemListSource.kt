/*
 * Declares a source that exposes a non-paged item list as observable LiveData.
 */
package app.base.ui

import androidx.lifecycle.LiveData

/**
 * 子项列表的数据源，用于没有分页效果的场景
 */
interface ItemListSource<Item : Any> {

    fun getItems(): LiveData<List<Item>>
}
