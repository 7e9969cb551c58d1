/*
 * Describes one list row: an icon, texts given as a resource id or a string, an arrow, a toggle
 * and click flags. LongKey receives titleRes once, at construction, so later changes to titleRes
 * never reach it.
 */
package com.solranor.humuus.componet

import android.net.Uri

data class BaseHolderItem(
    @JvmField var iconRes: Int = 0,
    @JvmField var iconUri: Uri? = null,
    var titleRes: Int = 0,
    var title: String? = null,
    var subTitleRes: Int = 0,
    var subTitle: String? = null,
    var arrow: Boolean = false,
    var clickable: Boolean = false,
    @JvmField var longClickable: Boolean = false,
    var toggle: Boolean? = null,
    var buttonRes: Int = 0,
    var button: String? = null,

    val tag: Any? = null
): LongKey(titleRes.toLong())
