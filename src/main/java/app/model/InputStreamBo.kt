/*
 * Pairs an input stream with its content length; close() closes the stream, so it works with use
 * {}.
 */
package app.model

import java.io.Closeable
import java.io.InputStream

/**
 * @description  输入流
 */
data class InputStreamBo(
    val inputStream: InputStream,
    val contentLength: Long
) : Closeable {
    override fun close() {
        inputStream.close()
    }

}
