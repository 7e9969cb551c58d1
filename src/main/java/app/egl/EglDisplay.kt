/*
 * Wraps a possibly null native EGLDisplay. Equality and hash follow the handle, so two wrappers of
 * null are equal and hash to 0.
 */
package app.egl

import android.opengl.EGLDisplay

class EglDisplay(val display: EGLDisplay?)
{
    override fun toString() = "EglDisplay(native=$display)"
    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true
        if(other !is EglDisplay)
            return false

        if(display != other.display)
            return false

        return true
    }
    override fun hashCode() = display?.hashCode() ?: 0
}
