/*
 * Shows a dialog with no title that lists text items side by side in a horizontal RecyclerView, on
 * a rounded background tinted to the theme's background color. Callers fill menuAdapter.items with
 * ListDialogItem entries and set onItemClick. Each bound row gets a click listener built from its
 * holder, the adapter and this dialog. The window wraps its content, dims what lies behind it and
 * closes on a touch outside it.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import app.databinding.TextAppearanceBinding
import app.account.ActionClickListener
import app.util2.getDimensionPixelSize2
import app.util2.resolveAttrData

class ListDialog(context: Context): AppCompatDialog(context) {
    /**
     * items is a plain mutable list, so after changing it callers must notify this adapter before
     * the rows update.
     */
    val menuAdapter = MenuAdapter()
    /**
     * Receives the icon id of the item clicked (the string resource its caller gave it).
     */
    var onItemClick: ((Int)->Unit)? = null

    class ItemViewHolder(val binding: TextAppearanceBinding): RecyclerView.ViewHolder(binding.root)
    inner class MenuAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<ListDialogItem>()
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as ItemViewHolder
            val item = items[position]
            holder.binding.appearanceView.text = item.text
            // A textColor of 0 means unset and falls back to the theme's colorOnSurface, so a
            // fully transparent color cannot be chosen.
            item.textColor.takeIf { it != 0 }?.let {
                holder.binding.appearanceView.setTextColor(it)
            } ?: run {
                holder.binding.appearanceView.setTextColor(
                    holder.itemView.context.resolveAttrData(R.attr.colorOnSurface)
                )
            }

            // The item is found by its position when the click happens, so it stays right after
            // items move; the callback gets its icon id.
            holder.itemView.setOnClickListener(ActionClickListener(holder, this, this@ListDialog))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = TextAppearanceBinding.inflate(inflater, parent, false)
            val holder = ItemViewHolder(binding)
            with (holder.itemView) {
                // Keeps the side padding from the layout, replaces the top and bottom padding with
                // the general gap, and sets a minimum width from a dimension resource.
                setPadding(paddingLeft, parent.context.getDimensionPixelSize2(R.dimen.humuus_general_gap), paddingRight, parent.context.getDimensionPixelSize2(R.dimen.humuus_general_gap))
                minimumWidth = parent.context.getDimensionPixelSize2(R.dimen.humuus_dialog_item_cross_axis_size)
            }

            return holder
        }
    }


    /**
     * A plain mutable holder; text may stay null, and a textColor of 0 selects the theme color.
     */
    class ListDialogItem {
        var iconId = 0
        var text: String? = null
        var textColor = 0
    }

    init {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(R.layout.humuus_list_dialog)
        val captionLabel = findViewById<VerticalTextView>(R.id.captionLabel)
        val menuContainer = findViewById<RecyclerView>(R.id.menu_container)
        this.setCanceledOnTouchOutside(true)
        val dialogWindow = this.window
        if (dialogWindow != null) {
            // The attributes are assigned back rather than only mutated, so the window applies the
            // new size and dim amount.
            dialogWindow.attributes = dialogWindow.attributes.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f
            }
            val background = MaterialShapeDrawable(ShapeAppearanceModel.builder(context, R.style.ShapeAppearance_Humuus_LargeComponent, 0).build())
            background.setTint(this.context.resolveAttrData(android.R.attr.colorBackground))
            dialogWindow.setBackgroundDrawable(background)
        }
        // The !! throws if the layout lacks menu_container; items are laid out from left to right.
        menuContainer!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        menuContainer.adapter = menuAdapter
    }
}
