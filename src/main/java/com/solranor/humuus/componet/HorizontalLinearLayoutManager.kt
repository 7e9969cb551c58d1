/*
 * Always lays items out horizontally and not reversed; the attribute and style arguments go
 * unused, so orientation or reverse attributes set in XML have no effect.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
