/*
 * On a long press of a VerticalTextView, stores that view's text and shows a list dialog offering
 * copy, returning true; any other view gets false and is left unhandled.
 */
package com.solranor.humuus.componet

import android.view.View
import androidx.fragment.app.FragmentManager
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView

class TextCopyLongClickListener(private val fragmentManager: FragmentManager)
    : View.OnLongClickListener {

    var selectedText: String? = null

    override fun onLongClick(v: View?): Boolean {
        return if (v is VerticalTextView) {
            selectedText = v.text
            ListDialogFragment(R.string.humuus_copy to R.string.humuus_copy)
                .show(fragmentManager, "TextCopyLongClickListener")
            true
        } else false
    }
}
