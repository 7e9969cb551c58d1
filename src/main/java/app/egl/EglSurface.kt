/*
 * Wraps a possibly null native EGLSurface. Equality and hash follow the handle, so two wrappers of
 * null are equal and hash to 0.
 */
package app.egl

import android.opengl.EGLSurface

class EglSurface(val surface: EGLSurface?)
{
    override fun toString() = "EglSurface(native=$surface)"
    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true
        if(other !is EglSurface)
            return false

        if(surface != other.surface)
            return false

        return true
    }
    override fun hashCode() = surface?.hashCode() ?: 0
}
