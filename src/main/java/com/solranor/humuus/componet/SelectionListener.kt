/*
 * Callbacks for tapping or long-pressing a TextHolderItem; the long-press one returns a Boolean.
 */
package com.solranor.humuus.componet

interface SelectionListener {
    fun onLongSelectItem(item: TextHolderItem): Boolean
    fun onSelectItem(item: TextHolderItem)
}
