/*
 * An edit text that notifies a listener when '@' is typed, or when a '#' is typed that does not
 * close a topic.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import java.util.regex.Pattern

class TopicAtVerticalEditText(context: Context?, attrs: AttributeSet?): VerticalTextAppearanceEditText(context!!, attrs, R.attr.VerticalEditTextStyle) {
    var onSharpOrAtInsertListener: SharpOrAtInsertListener? = null

    override fun insertText(text: String) {
        super.insertText(text)
        if (text !="@" && text != "#") return
        val content = this.text
        if (text == "@") {
            onSharpOrAtInsertListener?.onAtInsert()
            return
        }
        // 找到所有两个 # 之间的 text
        // 如果所有这样的 text，都不是用于编辑的 topic，则认为这里的 #，是一个独立的
        val matcher = Pattern
                .compile("#([\\uE264-\\uE34F\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A\\u0020]*[\\uE264-\\uE34F\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A][\\uE264-\\uE34F\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A\\u0020]*)#")
                .matcher(content)
        // If any '#...#' match ends at the very end of the text, the new '#' is taken as closing a
        // topic and no callback fires. Example: '#abc' plus '#' matches up to the end, while a
        // lone '#' matches nothing and notifies.
        while (matcher.find()) {
            if (matcher.end() == content.length) return
        }
        onSharpOrAtInsertListener?.onSharpInsert()
    }

    interface SharpOrAtInsertListener {
        fun onAtInsert()
        fun onSharpInsert()
    }
}
