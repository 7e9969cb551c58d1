/*
 * Sets up EGL in the constructor, which throws RuntimeException at the first failing step. It gets
 * and initializes the default display, picks one config from the attribute list and creates a GLES
 * 2 context that shares sharedContext's objects. createWindowSurface and querySurface then use
 * that display and config. release unbinds the current surfaces and context, destroys the context,
 * releases the thread and terminates the display. After release, display and context hold the
 * EglConstants "no" values, so a second release skips the teardown.
 */
package app.egl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt

/**
 * An EGL display with a GLES 2 context on it (RGBA 8888, usable for recording), sharing
 * [sharedContext]'s objects, and the window surfaces made on it.
 */
class EglCore(sharedContext: EglContext = EglConstants.EGL_NO_CONTEXT) {
    var display: EglDisplay = EglConstants.EGL_NO_DISPLAY
        private set
    var context: EglContext = EglConstants.EGL_NO_CONTEXT
        private set
    private val config: EglConfig

    init {
        display = EglDisplay(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY))
        if (display == EglConstants.EGL_NO_DISPLAY) throw RuntimeException("unable to get EGL14 display")
        val version = IntArray(2)
        // Major version goes into slot 0 and minor into slot 1 of the same array.
        if (!EGL14.eglInitialize(display.display, version, 0, version, 1)) {
            throw RuntimeException("unable to initialize EGL14")
        }
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Asks for at most one config; a false return and a count of 0 (nothing matched) both
        // throw.
        if (!EGL14.eglChooseConfig(display.display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw RuntimeException("unable to find an RGBA8888 ES2 EGL config")
        }
        config = EglConfig(configs[0]!!)
        val contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE)
        // The default EGL_NO_CONTEXT shares nothing with any other context.
        context = EglContext(EGL14.eglCreateContext(display.display, config.config, sharedContext.context, contextAttributes, 0))
        checkEglError("eglCreateContext")
    }

    /** A window surface on a Surface or SurfaceTexture. */
    fun createWindowSurface(surface: Any): EglSurface {
        val attributes = intArrayOf(EGL14.EGL_NONE)
        val created = EglSurface(EGL14.eglCreateWindowSurface(display.display, config.config, surface, attributes, 0))
        checkEglError("eglCreateWindowSurface")
        // Checked after the error check, since a call can return no surface without leaving an
        // error.
        if (created == EglConstants.EGL_SURFACE_NULL) throw RuntimeException("surface was null")
        return created
    }

    /** One value of the surface, such as [EglConstants.EGL_WIDTH]. */
    fun querySurface(surface: EglSurface, what: Int): Int {
        val value = IntArray(1)
        // The return value is ignored; if the query fails, the zero-filled array gives 0.
        EGL14.eglQuerySurface(display.display, surface.surface, what, value, 0)
        return value[0]
    }

    fun release() {
        if (display != EglConstants.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroyContext(display.display, context.context)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display.display)
        }
        display = EglConstants.EGL_NO_DISPLAY
        context = EglConstants.EGL_NO_CONTEXT
    }

    private fun checkEglError(op: String) {
        // eglGetError reports the last error on the calling thread, so this must run right after
        // the call it checks.
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) throw RuntimeException("$op: EGL error 0x${Integer.toHexString(error)}")
    }

    private companion object {
        const val EGL_RECORDABLE_ANDROID = EGLExt.EGL_RECORDABLE_ANDROID
    }
}
