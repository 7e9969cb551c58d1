/*
 * Registers the device with the server after a short pause, sending a device description built
 * from the current language. On success the session id is stored in the view model and the device
 * id is saved in settings. Below Android 11, when storage permission is granted, the device id is
 * also written to a file in the public DCIM folder. navigateState fires only after a successful
 * call, and loadingState is cleared afterwards in both cases.
 */
package app.account2

import android.os.Environment
import app.api2.SessionRequest
import app.base.ui.AndroidVersion
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.model.DeviceBo
import app.permission.Permission
import app.permission.PermissionChecker
import com.solranor.humuus.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal suspend fun DeviceInfoViewModel.uploadDevicesInfoCoroutine() {
    delay(500L)
    val jo = SessionRequest(
        DeviceBo.createDeviceBo(languageStateLive.value!!)
    )
    val data = Http.postForJSONObject(jo)
    if (data is ApiResult.Success) {
        val deviceId = data.data.getString("device_id")
        sessionID = data.data.getString("session_id")
        // The settings write and the file work run on the IO dispatcher. navigateState is set only
        // after this block returns.
        withContext(Dispatchers.IO) {
            val app = App.instance
            HumuusUtils.setSetting("device", deviceId)
            if (AndroidVersion.isBelowAndroid11 && PermissionChecker.hasPermission(
                    app,
                    Permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                @Suppress("DEPRECATION")
                val pathParent = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                )
                // A null DCIM directory skips the file copy, but the settings write above still
                // applies.
                if (pathParent != null) {
                    if (!pathParent.exists()) {
                        pathParent.mkdirs()
                    }
                    val file = File(pathParent, "com.solranor.imgs.device")
                    try {
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        // The stream opens without append, so each run overwrites the file with
                        // only the latest device id.
                        FileOutputStream(file).use {
                            it.write(deviceId.toByteArray())
                            it.flush()
                        }
                    } catch (e: IOException) {
                        // Create and write failures are ignored
                    }
                }
            }
        }
        navigateState.value = SingleEvent(true)
    }
    delay(10)
    loadingState.value = false
}
