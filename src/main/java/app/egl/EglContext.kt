/*
 * Wraps a possibly null native EGLContext. Equality and hash follow the handle, so two wrappers of
 * null are equal and hash to 0.
 */
package app.egl

import android.opengl.EGLContext

class EglContext(val context: EGLContext?)
{
    override fun toString() = "EglContext(native=$context)"
    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true
        if(other !is EglContext)
            return false

        if(context != other.context)
            return false

        return true
    }
    override fun hashCode() = context?.hashCode() ?: 0
}
