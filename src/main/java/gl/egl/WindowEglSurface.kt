package gl.egl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.view.Surface
import app.egl.EglCore
import app.egl.EglConstants

/**
 * Window-backed EGL surface that can be drawn to, published with swapBuffers and read back with
 * compressTo.
 */
open class WindowEglSurface: EglBitmapWriter {
    var windowSurface: Surface? = null
    var releaseOnClose = false

    /**
     * Constructs an EGL surface for the specified Surface.
     *
     * If releaseOnClose is set, the Surface is released together with this EGL surface,
     * so the caller shouldn't release it as well.
     */
    constructor(eglCore: EglCore, surface: Surface, releaseOnClose: Boolean): super(eglCore, eglCore.createWindowSurface(surface)) {
        // Kept only so that release can release it when releaseOnClose is set.
        windowSurface = surface
        this.releaseOnClose = releaseOnClose
    }

    /**
     * Constructs an EGL surface for the specified SurfaceTexture.
     */
    constructor(eglCore: EglCore, surfaceTexture: SurfaceTexture): super(eglCore, eglCore.createWindowSurface(surfaceTexture))

    /**
     * Releases any resources associated with the Surface.
     *
     * Does not require makeCurrent to be true.
     */
    open fun release() {
        // After the destroy, the surface becomes EGL_SURFACE_NULL and the size goes back to -1, so
        // a later size read queries the surface again.
        EGL14.eglDestroySurface(core.display.display, surface.surface)
        surface = EglConstants.EGL_SURFACE_NULL
        height = -1
        width = -1
        // With the SurfaceTexture constructor, windowSurface stays null and releaseOnClose stays
        // false, so nothing more is released here.
        if (releaseOnClose) {
            windowSurface?.release()
            windowSurface = null // safe guard
        }
    }

    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     *
     * @return false on failure
     */
    fun swapBuffers(): Boolean {
        // Reports failure through the return value instead of throwing.
        return EGL14.eglSwapBuffers(core.display.display, surface.surface)
    }
}
