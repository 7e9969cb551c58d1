/*
 * Contract for turning a ShortBuffer of samples into a destination buffer.
 */
package audio

import java.nio.ShortBuffer

interface ShortBufferProcessor {

    fun sizeFor(srcSize: Int): Int
    fun process(src: ShortBuffer, dest: ShortBuffer)

    companion object {
        const val START = 0
    }
}
