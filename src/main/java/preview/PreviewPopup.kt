package preview

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import app.util2.dpToPx
import com.solranor.imgs.R

/**
 * The enlarged sticker shown above the finger while it rests on one in the animation dialog. The
 * caller sizes it ([previewWidth], [previewHeight], within [minSize]..[maxSize]) and loads the
 * image into [imageView], which sits inside [padding].
 */
class PreviewPopup(context: Context, val fragment: Fragment) : PopupWindow(context) {
    val padding = dpToPx(context, 8f)
    val imageView = ImageView(context)
    var previewWidth = 0
    var previewHeight = 0

    init {
        contentView = FrameLayout(context).apply {
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.humuus_shape_corner_placeholder)
            addView(imageView, FrameLayout.LayoutParams(0, 0))
        }
        isTouchable = false
        isFocusable = false
    }

    companion object {
        val maxSize get() = dpToPx(com.solranor.humuus.App.instance, 200f)
        val minSize get() = dpToPx(com.solranor.humuus.App.instance, 100f)
    }
}
