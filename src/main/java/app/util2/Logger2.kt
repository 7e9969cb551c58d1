/*
 * Wraps android.util.Log under tags prefixed with com.solranor.imgs.logger. log discards its
 * message, d and i log a lambda's result, and e passes an optional throwable. The shared logError
 * writes only the message, ignoring its throwable and depth.
 */
package app.util2

import android.util.Log
import java.util.HashSet

class Logger2(logClassName: String) {
    val tag = "com.solranor.imgs.logger.$logClassName"

    companion object {
        val appLogger = Logger2("HumuusLogger")
        private val grantedTags: MutableSet<String> = HashSet<String>()

        fun logError(logger: Logger2, msg: String, errorThrowable: Throwable?, depth: Int) {
            Log.e(logger.tag, msg, null)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun log(msg: String) {
        // Informational messages are discarded.
    }

    inline fun d(msg: () -> Any?) {
        Log.d(tag, msg().toString())
    }

    inline fun i(msg: () -> Any?) {
        Log.i(tag, msg().toString())
    }

    fun e(msg: String?, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
    }
}

/** The name some files give Logger2. */
typealias Logger = Logger2

