/*
 * Serves a byte range of data that may be AES-CFB encrypted. The HTTP Range request starts at an
 * earlier 16-byte block boundary, and the returned stream drops the extra leading bytes so that
 * reads begin at offset. A caller sends rangeHeader with the request, then wraps the response body
 * with decryptStream. Both wrappers route every read, single-byte read and skip through
 * readAndSkip, which uses up the shared skipRemaining count.
 */
package app.event

import android.util.Base64
import java.io.FilterInputStream
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.util2.Logger

class RangeDecryptor(
    val offset: Long
) {
    /**
     * Holds the bytes still to drop and is shared by every stream this instance wraps, so the drop
     * happens once per instance. It must be declared before rangeHeader, or its initializer would
     * reset the value that alignmentSkip sets.
     */
    private var skipRemaining = 0
    private val logger = Logger("DecryptHttp")
    
    // Moves the range start back to a 16-byte block boundary (one block further when possible)
    // and remembers how many leading bytes have to be dropped again
    private val alignmentSkip = lazy {
        // For example, offset 100 gives 4 + 16 = 20, so the request starts at 80 and 20 bytes are
        // dropped, while offset 10 starts at 0 and drops 10. In CFB a mismatched IV garbles only
        // the first decrypted block, and the dropped extra block absorbs that.
        val blockOffset = offset.rem(16).let { if (offset < 16) it else it + 16 }
        skipRemaining = blockOffset.toInt()
        offset - blockOffset
    }
    
    /**
     * Reading the value here runs the lazy block during construction, so skipRemaining is set
     * before any stream is read.
     */
    val rangeHeader = "Range" to "bytes=${alignmentSkip.value}-"
    
    fun decryptStream(
        inputStream: InputStream,
        keyString: String?,
        vectorString: String?
    ): InputStream {
        // Without a key or IV the bytes pass through undecrypted, but the alignment bytes are
        // still dropped.
        if (keyString == null || vectorString == null) {
            return RangeSkipStream(inputStream)
        }
        
        val key = Base64.decode(keyString, Base64.DEFAULT)
        val iv = Base64.decode(vectorString, Base64.DEFAULT)
        val ivSpec = IvParameterSpec(iv)
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CFB/NoPadding").apply { init(Cipher.DECRYPT_MODE, keySpec, ivSpec) }
        return RangeCipherStream(inputStream, cipher)
    }
    
    inner class RangeSkipStream(stream: InputStream) : FilterInputStream(stream) {
        override fun read(b: ByteArray, off: Int, len: Int): Int = readAndSkip(this@RangeDecryptor, b, off, len) { superReadBytes, of, ln -> super.read(superReadBytes, of, ln) }
        override fun read(): Int = readOne(this)
        override fun skip(n: Long): Long = skipThrough(this, n)
    }
    
    inner class RangeCipherStream(stream: InputStream, cipher: Cipher) : CipherInputStream(stream, cipher) {
        override fun read(b: ByteArray, off: Int, len: Int): Int = readAndSkip(this@RangeDecryptor, b, off, len) { superReadBytes, of, ln -> super.read(superReadBytes, of, ln) }
        override fun read(): Int = readOne(this)
        override fun skip(n: Long): Long = skipThrough(this, n)
    }

    // Single-byte read routed through the block-aligned read path
    private fun readOne(stream: InputStream): Int {
        val one = ByteArray(1)
        return if (stream.read(one, 0, 1) == 1) one[0].toInt() and 0xFF else -1
    }

    // Skips by reading through the block-aligned read path
    private fun skipThrough(stream: InputStream, n: Long): Long {
        if (n <= 0) return 0
        val buf = ByteArray(minOf(n, 2048L).toInt())
        var total = 0L
        while (total < n) {
            val r = stream.read(buf, 0, minOf(n - total, buf.size.toLong()).toInt())
            if (r < 0) break
            total += r
        }
        return total
    }
    
    companion object {
        // Reads through superRead and drops the leading bytes that were only fetched for block alignment
        fun readAndSkip(
            decryptor: RangeDecryptor,
            b: ByteArray,
            off: Int,
            len: Int,
            superRead: (ByteArray, Int, Int) -> Int
        ): Int {
            // For example, with 20 bytes to drop, a read of 8 leaves 12, and a following read of
            // 64 moves its last 52 bytes to off and returns 52. A read of exactly the remaining
            // count, or of 0, loops again instead of returning 0.
            if (decryptor.skipRemaining > 0) {
                do {
                    val read = superRead(b, off, len)
                    val skip = decryptor.skipRemaining
                    if (read > skip) {
                        System.arraycopy(b, off + skip, b, off, read - skip)
                        decryptor.skipRemaining = 0
                        return read - skip
                    }
                    // End of stream before the drop is finished yields -1.
                    if (read < 0) return -1
                    decryptor.skipRemaining = skip - read
                } while (true)
            } else {
                return superRead(b, off, len)
            }
        }
    }
}
