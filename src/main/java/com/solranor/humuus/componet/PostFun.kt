package com.solranor.humuus.componet

import android.view.View

/**
 * Keeps gap pixels free at the start and the end of a list item, inside the item.
 */
fun View.setItemGap(gap: Int) {
    setPaddingRelative(gap, paddingTop, gap, paddingBottom)
}
