/*
 * Formats slider labels as whole numbers by truncating, so 42.9 is shown as "42".
 */
package com.solranor.media.nvs

import com.google.android.material.slider.LabelFormatter

object IntLabelFormatter : LabelFormatter {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }
}
