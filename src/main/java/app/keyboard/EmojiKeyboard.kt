/*
 * Builds the emoji panel once, at construction. It inflates the layout against the content view
 * without attaching it, so BaseKeyboard.show can add it later, and it fills a seven-column grid
 * from EmojiData. Emoji cells send their clicks through ClickDispatcher along with their holder,
 * while the delete and send views get their own listeners. The grid ends with one blank cell that
 * spans two columns.
 */
package app.keyboard

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.logger
import com.solranor.humuus.App
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.SquareFrameLayout
import com.solranor.imgs.R

class EmojiKeyboard(
        window: Window
) : BaseKeyboard(window) {
    val keyboardView: View
    var keyboardHeight = 0

    init {
        Logger2("EmojiKeyboard")
        // Fixed pixel height from resources; BaseKeyboard uses it as the slide distance and
        // reports it to the listener on dismiss.
        keyboardHeight = getDimensionPixelSize2(App.instance, R.dimen.humuus_keyboard_height)
        keyboardView = LayoutInflater.from(contentView.context).inflate(R.layout.humuus_keybord_emoji, contentView, false)

        val params = keyboardView.layoutParams as FrameLayout.LayoutParams
        // The cast assumes the content view is a FrameLayout; bottom gravity anchors the panel to
        // the window bottom, and translationY then slides it from there.
        params.gravity = Gravity.BOTTOM

        val recyclerView = keyboardView.findViewById<View>(R.id.recyclerView) as RecyclerView
        val layoutManager = GridLayoutManager(contentView.context, 7)
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = EmojiSpanSizeLookup()
        layoutManager.setSpanSizeLookup(spanSizeLookup)
        recyclerView.setLayoutManager(layoutManager)
        val emojiAdapter = EmojiAdapter()
        recyclerView.setAdapter(emojiAdapter)

        val deleteView = keyboardView.findViewById<View>(R.id.deleteView)
        deleteView.setOnClickListener(ClickHandler(this))
        keyboardView.findViewById<View>(R.id.sendView).setOnClickListener(ActionClickListener(this))


        val decorPaddingBottom = window.decorView.paddingBottom
        val contentPaddingBottom = contentView.paddingBottom
        val logger = logger

        (keyboardView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = BaseFragment.navHostInsets.bottom
    }

    override val height: Int
        get() = keyboardHeight

    class EmojiSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // With 135 emojis, rows of 7 fill positions 0 to 132, positions 133 and 134 take the
            // first two columns of the last row, and the trailing cell at 135 spans columns 2 and
            // 3.
            val count = if (position == EmojiData.emojiResIds.size) 2 else 1
            return count
        }
    }

    inner class EmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return EmojiData.emojiResIds.size + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView.findViewById<View>(R.id.imageView) as ImageView
            // Clearing the drawable keeps a recycled holder from showing an emoji in the trailing
            // blank cell.
            if (position >= EmojiData.emojiResIds.size) {
                imageView.setImageDrawable(null)
            } else {
                imageView.setImageResource(EmojiData.emojiResIds[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            // The id lets onBindViewHolder find this view inside the wrapping frame.
            imageView.id = R.id.imageView
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.layoutParams = FrameLayout.LayoutParams(-1, -1)

            val squareFrameLayout: FrameLayout = SquareFrameLayout(parent.context)
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            squareFrameLayout.layoutParams = ViewGroup.LayoutParams(-1, -2)
            squareFrameLayout.addView(imageView)

            val vh = object : RecyclerView.ViewHolder(squareFrameLayout) {}
            vh.itemView.setOnClickListener(ClickDispatcher(vh, this@EmojiKeyboard))
            return vh
        }
    }
}
