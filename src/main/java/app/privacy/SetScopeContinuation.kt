package app.privacy

import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.imgs.R

// Restores the previous mark scope item when the change could not be saved
suspend fun MarkViewModel.setScope(scope: Int, oldItem: BaseHolderItem) {
        val value = model.value
        if (value.setMarkScope(scope) == null) {
            itemsByResId[R.string.humuus_mark_scope] = oldItem
            // Publishes a fresh list of all items, in map order, including the restored one.
            items.value = ArrayList(itemsByResId.values)
        }
    }
