package app.egl

import android.opengl.GLES20

/** Turns a pending GL error into an exception that names the call that caused it. */
object GlUtils {
    fun checkGlError(op: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$op: glError 0x${Integer.toHexString(error)}")
        }
    }

    fun checkError(op: String) = checkGlError(op)
}
