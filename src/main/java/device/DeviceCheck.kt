package device

import android.content.Context
import android.os.Build

/** Whether this device is one that Xiaomi push serves. */
object DeviceCheck {
    @JvmStatic
    fun isSupported(context: Context): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
