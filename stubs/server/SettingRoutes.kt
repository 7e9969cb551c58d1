// Server stand-in (see ServerStandIn.kt): the paths of the settings (notifications, security, the update check).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The state of the settings that the stand-in keeps, beside its accounts. */
class SettingStandIn {
    /**
     * The notification categories the server offers, in order: each {name, title, notifications},
     * every notification {name, title, value (the default), options [{title, value}]}.
     */
    val notificationCategories = JsonArray()

    /** The notification values each account chose, by user id: "<category>/<notification>" to value. */
    val notificationChoices = ConcurrentHashMap<Long, MutableMap<String, Int>>()

    /** The app version that the update check offers; a client below it is told to update. */
    var latestVersion = "1.0"
}

private val settingStandIns: MutableMap<ServerStandIn, SettingStandIn> = Collections.synchronizedMap(WeakHashMap())

/** This server's settings state. */
val ServerStandIn.setting: SettingStandIn get() = settingStandIns.getOrPut(this) { SettingStandIn() }

/** Adds a notification category [name] offering [notifications]: name to title, each with [options] (title to value), the first option the default. */
fun ServerStandIn.settingAddNotificationCategory(name: String, title: String, notifications: Map<String, String>, options: List<Pair<String, Int>>) {
    setting.notificationCategories.add(JsonObject().apply {
        addProperty("name", name)
        addProperty("title", title)
        add("notifications", JsonArray().apply {
            notifications.forEach { (key, text) ->
                add(JsonObject().apply {
                    addProperty("name", key)
                    addProperty("title", text)
                    addProperty("value", options.first().second)
                    add("options", JsonArray().apply {
                        options.forEach { (optionTitle, value) -> add(JsonObject().apply { addProperty("title", optionTitle); addProperty("value", value) }) }
                    })
                })
            }
        })
    })
}

/** Registers this area's paths. */
internal fun ServerStandIn.settingRoutes() {
    route("/setting/notification_categories") { r ->
        settingUser(r)
        val categories = JsonArray()
        setting.notificationCategories.forEach { category ->
            val c = category.asJsonObject
            categories.add(JsonObject().apply { add("name", c["name"]); add("title", c["title"]) })
        }
        JsonObject().apply { addProperty("categories", categories.toString()) }
    }
    route("/setting/notification_options") { r ->
        val id = settingUser(r)
        val category = settingCategory(r)
        val choices = setting.notificationChoices[id] ?: emptyMap<String, Int>()
        val notifications = JsonArray()
        category.getAsJsonArray("notifications").forEach { n ->
            val notification = n.asJsonObject.deepCopy()
            choices["${category["name"].asString}/${notification["name"].asString}"]?.let { notification.addProperty("value", it) }
            notifications.add(notification)
        }
        JsonObject().apply {
            addProperty("more", false)
            addProperty("clear", true)
            addProperty("notifications", notifications.toString())
        }
    }
    route("/setting/notification_set") { r ->
        val id = settingUser(r)
        val category = settingCategory(r)
        val name = r.params["notification"].asString
        val value = r.params["value"].asInt
        val notification = category.getAsJsonArray("notifications").map { it.asJsonObject }.firstOrNull { it["name"].asString == name }
            ?: throw ServerStandIn.Refused(1, "No notification is named $name")
        if (notification.getAsJsonArray("options").none { it.asJsonObject["value"].asInt == value }) throw ServerStandIn.Refused(1, "No such option")
        setting.notificationChoices.getOrPut(id) { ConcurrentHashMap() }["${category["name"].asString}/$name"] = value
        JsonObject().apply { addProperty("result", 0) }
    }
    route("/update") { r ->
        val version = r.params["v"]?.asString ?: ""
        val latest = setting.latestVersion
        JsonObject().apply {
            addProperty("update", settingVersionBelow(version, latest))
            addProperty("version", latest)
            r.params.getAsJsonArray("markets")?.firstOrNull()?.let { add("market", it) }
        }
    }
}

private fun settingUser(r: ServerStandIn.Request): Long = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")

private fun ServerStandIn.settingCategory(r: ServerStandIn.Request): JsonObject {
    val name = r.params["category"]?.asString
    return setting.notificationCategories.map { it.asJsonObject }.firstOrNull { it["name"].asString == name }
        ?: throw ServerStandIn.Refused(1, "No notification category is named $name")
}

/** Whether dotted version [version] ("1.2") is below [latest]; an empty version is below every one. */
private fun settingVersionBelow(version: String, latest: String): Boolean {
    val a = version.split('.').mapNotNull { it.toIntOrNull() }
    val b = latest.split('.').mapNotNull { it.toIntOrNull() }
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        if (x != y) return x < y
    }
    return false
}
