// Stand-in for androidx.ads:ads-identifier, which no registry serves (named in README.md). No
// advertising-id provider exists here, so there is never an id to read.
package androidx.ads.identifier

import android.content.Context
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object AdvertisingIdClient {
    @JvmStatic
    fun isAdvertisingIdProviderAvailable(context: Context): Boolean = false

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Future<AdvertisingIdInfo> =
        CompletableFuture<AdvertisingIdInfo>().apply {
            completeExceptionally(IllegalStateException("no advertising-id provider"))
        }
}

class AdvertisingIdInfo(val id: String)
