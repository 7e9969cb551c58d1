/*
 * Clips an image for Glide to a rectangle whose four corners are rounded separately. Up to four
 * radii are taken in the order top-left, top-right, bottom-right, bottom-left; missing ones become
 * 0 and extra ones are ignored. transform builds a closed path of edges and quarter arcs and fills
 * it with the source image through a shader. equals, hashCode and the disk cache key all derive
 * from the same radii, so Glide reuses a cached result only for matching corners.
 */
package com.solranor.humuus.componet

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import app.util2.Logger2
import java.security.MessageDigest

/**
 * Transforms the corner radius of the picture.
 */
class CornerTransformation(vararg radius: Float): BitmapTransformation() {
    private val TAG = Logger2("CornerTransformation")
    /**
     * Example: CornerTransformation(12f, 12f) gives [12, 12, 0, 0], which rounds only the top two
     * corners.
     */
    private val radii = floatArrayOf(
        if (radius.isEmpty()) 0f else radius[0],
        if (radius.count() < 2) 0f else radius[1],
        if (radius.count() < 3) 0f else radius[2],
        if (radius.count() < 4) 0f else radius[3]
    )

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("com.solranor.humuus.componet.s" + radii.contentToString()).toByteArray(Charsets.UTF_8))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // arcTo takes a bounding oval, so a corner of radius r needs a box 2r wide and 2r high.
        val diameters = FloatArray(4).apply {
            set(0, radii[0] * 2)
            set(1, radii[1] * 2)
            set(2, radii[2] * 2)
            set(3, radii[3] * 2)
        }
        val width = toTransform.width.toFloat()
        val height = toTransform.height.toFloat()
        // The output keeps the source bitmap's own size; outWidth and outHeight are not used here.
        val result = pool[toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888]
        // Alpha lets the area outside the rounded path stay transparent.
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.setAntiAlias(true)
        paint.setShader(BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
        val path = Path()
        // The path runs clockwise from the left edge just below the top-left arc, and each lineTo
        // ends where the next corner's arc begins.
        path.moveTo(0f, radii[0])
        path.arcTo(0f, 0f, diameters[0], diameters[0], 180f, 90f, false)
        path.lineTo(width - radii[1], 0f)
        path.arcTo(width - diameters[1], 0f, width, diameters[1], 270f, 90f, false)
        path.lineTo(width, height - radii[2])
        path.arcTo(width - diameters[2], height - diameters[2], width, height, 0f, 90f, false)
        path.lineTo(radii[3], height)
        path.arcTo(0f, height - diameters[3], diameters[3], height, 90f, 90f, false)
        path.close()

        canvas.drawPath(path, paint)

        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is CornerTransformation && radii.contentEquals(other.radii)
    }

    override fun hashCode(): Int {
        return "com.solranor.humuus.componet.s".hashCode() + radii.contentHashCode()
    }
}
