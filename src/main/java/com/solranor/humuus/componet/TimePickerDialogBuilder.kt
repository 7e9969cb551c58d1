/*
 * Configures a PickerBuilder to produce a TimePickerDialog with the app's layout, theme background
 * and a toolbar menu listener, keeping the built dialog in picker. setIconSpan separately shows a
 * tinted icon in place of a TextView's text.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import builder.PickerBuilder
import com.solranor.imgs.R
import listener.PickerConfig
import pickerview.TimePickerDialog
import app.util2.dpToPx
import app.util2.getLocalizedString
import app.util2.resolveAttrData

class TimePickerDialogBuilder(
    val context: Context,
    config: PickerConfig
) : PickerBuilder(context, config) {
    /**
     * Icon edge length in pixels, 20 dp converted for this context.
     */
    val iconSize = context.dpToPx(20f)
    var picker: TimePickerDialog? = null

    init {
        context.getLocalizedString(R.string.humuus_no_mn_cn_confirm)
        context.getLocalizedString(R.string.humuus_no_mn_cn_cancel)
    }

    /**
     * Fills the inherited params before constructing the dialog so it picks up the background,
     * layout and listener; the result is also stored in picker.
     */
    override fun buildPicker(): TimePickerDialog {
        val color = context.resolveAttrData(android.R.attr.colorBackground)
        params.backgroundColor = color
        params.layoutRes = R.layout.humuus_time_picker
        params.listener = ToolbarMenuClickListener(this)
        picker = TimePickerDialog(params)
        return picker!!
    }

    fun setIconSpan(view: TextView, @DrawableRes iconRes: Int) {
        // the four placeholder characters are covered by the icon
        val spannable = SpannableString("easy")
        // If the drawable cannot be loaded, the view's text stays unchanged.
        AppCompatResources.getDrawable(view.context, iconRes)?.let { drawable ->
            drawable.setTint(view.context.resolveAttrData(
                com.solranor.imgs.R.attr.colorOnBackground))
            drawable.setBounds(0, 0, iconSize, iconSize)
            spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = spannable
        }
    }
}
