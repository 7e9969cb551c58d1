/*
 * Callbacks for BaseHolderItem rows; implementers must supply onItemToggled, while the others
 * default to doing nothing or returning false.
 */
package com.solranor.humuus.componet

interface ItemListener {
    fun onItemClick(item: BaseHolderItem) { }
    fun onItemLongClick(item: BaseHolderItem): Boolean {
        return false
    }
    fun onItemArrowClick(item: BaseHolderItem) { }
    fun onItemToggled(item: BaseHolderItem, checked: Boolean)
}
