/*
 * Wraps an OpenGL ES texture name on a given texture unit and target, by default an external OES
 * texture on unit 0. When no id is passed, construction generates one and sets its filtering and
 * edge clamping while it is briefly bound; a passed id is used unchanged. Every GL call here needs
 * a current GL context on the calling thread.
 */
package gl.texture

import android.opengl.GLES11Ext
import android.opengl.GLES20
import app.egl.GlUtils

class GlTexture(
    val textureUnit: Int = GLES20.GL_TEXTURE0,
    val target: Int = GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
    textureId: Int? = null
) {
    val width: Int? = null
    val height: Int? = null
    val format: Int? = null
    val type: Int? = null

    /**
     * Property initializers run before the init block, so a generated id already exists when bind
     * is called there.
     */
    val textureId: Int = textureId ?: initTexture()

    init {
        // Only a texture generated here gets its parameters set up
        if (textureId == null) {
            bind()
            configure(null)
            unbind()
        }
    }

    private fun initTexture(): Int {
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        GlUtils.checkError("glGenTextures")
        return textures[0]
    }

    private fun configure(internalFormat: Int?) {
        if (width != null && height != null && format != null && internalFormat != null && type != null) {
            GLES20.glTexImage2D(target, 0, internalFormat, width, height, 0, format, type, null)
        }

        // Uses nearest filtering when minifying and linear filtering when magnifying, and clamps
        // both wrap axes to the edge.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GlUtils.checkError("glTexParameter")
    }

    fun bind() {
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId)
        GlUtils.checkError("bind")
    }

    fun unbind() {
        GLES20.glBindTexture(target, 0)
        // The active unit is reset to GL_TEXTURE0, not to the unit that was active before bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GlUtils.checkError("unbind")
    }

}
