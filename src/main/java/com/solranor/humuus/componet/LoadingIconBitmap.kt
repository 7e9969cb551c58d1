/*
 * Supplies the progress icon as a Bitmap decoded from the button's resources on each call.
 */
package com.solranor.humuus.componet

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.solranor.imgs.R

class LoadingIconBitmap(
    val button: HumuusButton
) : () -> Bitmap {
    override fun invoke(): Bitmap {
        return BitmapFactory.decodeResource(button.resources, R.drawable.humuus_icon_progress)
    }
}
