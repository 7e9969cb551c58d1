/*
 * Loads the notification settings of one category and publishes them as LiveData. getNotification
 * posts a request and parses the JSON body into a LoadMore page. It appends that page to
 * notifications and then posts a copy of the list to mutableNotifications, which notificationsData
 * exposes read-only. The view model edits notifications in place and republishes it the same way.
 */
package setting.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.internal.`$Gson$Types`
import app.data.factory.Repository
import java.lang.reflect.Type
import app.model.LoadMore
import app.model.NotificationBo
import app.event.ApiResult
import app.event.Http
import org.json.JSONObject
import app.api2.AccountActionRequest
import app.util2.getBooleanOrFalse

class NotificationOptionRepository(val category: String) : Repository {
    var notifications = arrayListOf<NotificationBo>()
    val mutableNotifications = MutableLiveData<List<NotificationBo>>()
    val notificationsData: LiveData<List<NotificationBo>> = mutableNotifications

    suspend fun getNotification() {
        var result: ApiResult<*> = Http.postForString(AccountActionRequest(category, 4))
        if (result !is ApiResult.Error) {
            // The raw response body is turned into a page of notifications
            val json = JSONObject((result as ApiResult.Success<*>).data as String)
            // Gson needs a runtime List<NotificationBo> type, because List::class.java alone loses
            // the element type.
            val type: Type = `$Gson$Types`.newParameterizedTypeWithOwner(null, List::class.java, NotificationBo::class.java)
            // A missing "more" or "clear" reads as false, and a missing "last_time" becomes null.
            val more = json.getBooleanOrFalse("more")
            val clear = json.getBooleanOrFalse("clear")
            val page: List<NotificationBo> = Http.GSON.fromJson(json.getString("notifications"), type)
            result = ApiResult.Success(
                    LoadMore(
                            more,
                            clear,
                            page,
                            if (json.has("last_time")) json.getLong("last_time") else null
                    )
            )
        }
        if (result is ApiResult.Success<*>) {
            @Suppress("UNCHECKED_CAST")
            notifications.addAll((result.data as LoadMore<NotificationBo>).page)
            // A fresh copy is posted, so observers do not hold the list that later edits mutate;
            // setting value must happen on the main thread, as with any LiveData.
            mutableNotifications.value = ArrayList(this.notifications)
        }
    }

    override fun release() {
    }
}
