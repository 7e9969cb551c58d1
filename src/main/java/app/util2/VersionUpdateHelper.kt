/*
 * Asks the server whether a newer app version exists and opens a store page for it. hasUpdate
 * collects the packages of installed apps that can open a market link for this app, with system
 * ones first and no duplicates. It posts that list and keeps the market package named in the
 * reply. openStore then targets that package, or opens a web URL when none is stored, so its
 * choice depends on an earlier successful hasUpdate call.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.net.toUri
import app.api2.UpdateMarketsRequest
import app.event.ApiResult
import app.event.Http
import com.solranor.humuus.App

object VersionUpdateHelper {

    private val logger = Logger("VersionUpdateHelper")

    /**
     * Written by each successful hasUpdate call and read by openStore to pick the store app.
     */
    private var marketPackage: String? = null

    suspend fun hasUpdate(): String? {

        val marketView = "market://details?id=${App.instance.packageName}".toUri()
        val intent = Intent(Intent.ACTION_VIEW, marketView)

        val marketApps = App.instance.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // MATCH_SYSTEM_ONLY needs API 24, so older devices contribute no system markets.
        val systemMarketApps = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            App.instance.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_SYSTEM_ONLY)
        } else {
            emptyList()
        }

        val list = arrayListOf<String>()
        systemMarketApps.forEach {
            list.add(it.activityInfo.packageName)
        }
        marketApps.forEach {
            if (!list.contains(it.activityInfo.packageName)) {
                list.add(it.activityInfo.packageName)
            }
        }

        val result = Http.postForJSONObject(UpdateMarketsRequest(list))
        // Any non-success result counts as no update and leaves marketPackage unchanged.
        if (result !is ApiResult.Success) {
            return null
        }
        val json = result.data
        val hasUpdate = json.getBoolean("update")
        marketPackage = json.getStringOrNull("market")
        val version = json.getString("version")
        // The version is always read, but it is returned only when update is true.
        return if (hasUpdate) version else null
    }

    fun openStore(context: Context) {
        val marketView = marketPackage?.let {
            "market://details?id=${App.instance.packageName}".toUri().let { uri ->
                Intent(Intent.ACTION_VIEW, uri).apply {
                    setPackage(it)
                }
            }
        } ?: "https://www.appsite.example".toUri().let { uri ->
            Intent(Intent.ACTION_VIEW, uri)
        }
        // Skips the launch when isIntentResolvable reports false.
        if (!context.isIntentResolvable(marketView)) {
            return
        }
        // NEW_TASK lets a non-Activity context start the activity.
        marketView.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(marketView)
    }
}
