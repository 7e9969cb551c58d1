/*
 * Wraps a native EGLConfig so that equality and hashing follow the wrapped handle, which makes two
 * wrappers of one config compare equal.
 */
package app.egl

import android.opengl.EGLConfig

class EglConfig(val config: EGLConfig)
{
    override fun toString() = "EglConfig(native=$config)"
    override fun equals(other: Any?): Boolean
    {
        if(this === other)
            return true
        if(other !is EglConfig)
            return false

        if(config != other.config)
            return false

        return true
    }
    override fun hashCode() = config.hashCode()
}
