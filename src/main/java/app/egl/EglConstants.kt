package app.egl

import android.opengl.EGL14

/** The EGL "none" values in their wrapped form, and the EGL names the surfaces read. */
object EglConstants {
    val EGL_NO_DISPLAY = EglDisplay(EGL14.EGL_NO_DISPLAY)
    val EGL_NO_CONTEXT = EglContext(EGL14.EGL_NO_CONTEXT)
    val EGL_SURFACE_NULL = EglSurface(EGL14.EGL_NO_SURFACE)
    const val EGL_READ = EGL14.EGL_READ
    const val EGL_DRAW = EGL14.EGL_DRAW
    const val EGL_WIDTH = EGL14.EGL_WIDTH
    const val EGL_HEIGHT = EGL14.EGL_HEIGHT
}
