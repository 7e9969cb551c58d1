/*
 * Exposes a repository list result to observers as LiveData of PageResult.
 */
package app.base.ui

import androidx.lifecycle.LiveData
import app.model.PageResult

/**
 * 仓库数据源中的列表结果
 */
interface ResultSource<Item : Any> {

    val result: LiveData<PageResult<Item>>

}
