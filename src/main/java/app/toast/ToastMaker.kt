/*
 * Builds framework Toast objects in two forms: a plain text toast from a string or a string
 * resource, or a toast whose whole view is one drawable.
 */
package app.toast

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** Makes the app's toasts: a text, or an icon alone. */
object ToastMaker {

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast =
        Toast.makeText(context, text, duration)

    @JvmStatic
    fun makeText(context: Context, @StringRes resId: Int, duration: Int): Toast =
        Toast.makeText(context, resId, duration)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun makeIcon(context: Context, @DrawableRes iconId: Int, duration: Int): Toast =
        Toast(context).apply {
            // Setting the view replaces the default text layout, so the toast shows only this
            // image.
            view = ImageView(context).apply { setImageResource(iconId) }
            this.duration = duration
        }
}
