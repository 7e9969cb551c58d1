/*
 * Shows an icon and a title through a VerticalTextBinding inflated into this layout, passing each
 * property change straight to the binding.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.VerticalTextBinding

class GenderView(context: Context?, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    private val binding: VerticalTextBinding =
        VerticalTextBinding.inflate(LayoutInflater.from(context), this, true)

    var icon: Drawable? = null
        set(value) {
            field = value
            // A null icon only clears the field; the binding keeps showing the last icon it was
            // given.
            if (value != null) {
                binding.setIcon(value)
            }
        }

    var text: String? = null
        set(value) {
            field = value
            binding.setTitle(value)
        }

    /**
     * super is not called, so selection only changes the binding's enabled flag and never the
     * view's own selected state.
     */
    override fun setSelected(selected: Boolean) {
        binding.setEnabled(selected)
    }
}
