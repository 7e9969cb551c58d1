package gl.egl

import android.opengl.EGL14
import android.util.Log
import app.egl.EglCore
import app.egl.EglConstants
import app.egl.EglSurface

/**
 * Common base class for EGL surfaces.
 */
open class EglSurfaceBase(var core: EglCore, var surface: EglSurface) {
    // Cached width and height of the surface; -1 while unknown.
    var width = -1
    var height = -1

    /**
     * Makes our EGL context and surface current.
     */
    fun makeCurrent() {
        // A missing display only logs; eglMakeCurrent below still runs, and its failure throws.
        if (core.display === EglConstants.EGL_NO_DISPLAY) {
            Log.v("EglCore", "NOTE: makeSurfaceCurrent w/o display")
        }

        // The same EGL surface is bound for both drawing and reading.
        if (!EGL14.eglMakeCurrent(
                core.display.display, surface.surface, surface.surface,
                core.context.context
            )
        ) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }
}
