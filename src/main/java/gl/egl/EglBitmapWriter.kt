/*
 * Reads the pixels of the current EGL surface back into an Android Bitmap and compresses it into a
 * stream. The caller must first make this surface and its context current, because compressTo
 * checks that before reading through GLES20.
 */
package gl.egl

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.GLES20
import app.egl.EglCore
import app.egl.GlUtils
import app.egl.EglConstants
import app.egl.EglContext
import app.egl.EglSurface
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * EGL surface whose contents can be read back into a bitmap.
 */
abstract class EglBitmapWriter(core: EglCore, surface: EglSurface): EglSurfaceBase(core, surface) {
    /**
     * Writes the surface to a BitMap.
     */
    fun compressTo(stream: OutputStream, format: Bitmap.CompressFormat) {
        // Checked against the EGL_READ surface because glReadPixels reads from the current read
        // surface.
        if (core.context != EglContext(EGL14.eglGetCurrentContext()) || surface != EglSurface(EGL14.eglGetCurrentSurface(EglConstants.EGL_READ))) {
            throw RuntimeException("Expected EGL context/surface is not current")
        }

        // A cached size of -1 means unknown, so the size is then queried from EGL.
        val width = this.width.takeIf { it >= 0 } ?: core.querySurface(surface, EglConstants.EGL_WIDTH)
        val height = this.height.takeIf { it >= 0 } ?: core.querySurface(surface, EglConstants.EGL_HEIGHT)

        // Four bytes per RGBA pixel, so a 640x480 surface needs 1,228,800 bytes.
        val buf = ByteBuffer.allocateDirect(width * height * 4)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        GLES20.glReadPixels(0, 0,
            width, height,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf)
        GlUtils.checkGlError("glReadPixels")

        // Rewound so that copyPixelsFromBuffer starts at the first pixel.
        buf.rewind()

        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bmp.copyPixelsFromBuffer(buf)
        bmp.compress(format, 90, stream)
        bmp.recycle()
    }
}
