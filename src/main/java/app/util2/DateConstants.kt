/*
 * Holds a shared logger and a per-thread yyyy-MM-dd formatter in the US locale.
 */
package app.util2

import java.text.SimpleDateFormat
import java.util.Locale

object DateConstants {
    val logger = Logger2("DateUtil")

    val dateFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }
    }
}
