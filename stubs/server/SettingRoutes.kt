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

    /** The credentials that the server issued, by user id: each a CredentialDetailBo JSON with its "type" (1-5). */
    val credentials = ConcurrentHashMap<Long, MutableList<JsonObject>>()

    /** The membership products on sale, as MemberProductBo JSON. */
    val memberProducts = JsonArray()

    /** The orders that accounts created, each {account_id, product_id, channel, paid}; pay answers unpaid, so none is paid. */
    val orders = ConcurrentHashMap<String, JsonObject>()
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

/** Issues [userId] a credential of [type] (1 joined, 2/3 followers, 4/5 likes) that reads [content], given by [issuer] at [time]. */
fun ServerStandIn.settingAddCredential(userId: Long, type: Int, content: String, issuer: String, time: String) {
    val user = users.getValue(userId)
    setting.credentials.getOrPut(userId) { java.util.concurrent.CopyOnWriteArrayList() }.add(JsonObject().apply {
        addProperty("id", "credential-${nextId()}")
        addProperty("type", type)
        add("profile", user["profile"])
        add("username", user["username"])
        addProperty("content", content)
        addProperty("issuer", issuer)
        addProperty("time", time)
        addProperty("website", "")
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
    route("/security/info") { r ->
        val id = settingUser(r)
        JsonObject().apply {
            sign.mobiles[id]?.let { addProperty("mobile", settingMobile(it).toString()) }
            sign.emails[id]?.let { addProperty("email", it) }
        }
    }
    // A security session of the asked level, for the signed-in account: its steps check the password
    // or a code (the sign-in paths, by this session) and then /security/verify.
    route("/security/session") { r ->
        val id = settingUser(r)
        val sessionId = "security-${nextId()}"
        sessions[sessionId] = ""
        sign.sessionStates[sessionId] = JsonObject().apply {
            addProperty("account_id", id)
            sign.mobiles[id]?.let { addProperty("mobile", it) }
            addProperty("level", r.params["level"].asInt)
        }
        JsonObject().apply {
            addProperty("session_id", sessionId)
            sign.mobiles[id]?.let { addProperty("mobile", settingMobile(it).toString()) }
            sign.emails[id]?.let { addProperty("email", it) }
        }
    }
    route("/security/verify") { r ->
        val sessionId = r.params["session_id"]?.asString
        val state = sign.sessionStates[sessionId] ?: return@route settingError("The session has expired")
        if (sign.stepTokens.remove(r.params["token"]?.asString) != sessionId) return@route settingError("The check has expired")
        state.addProperty("verified", true)
        JsonObject().apply { addProperty("result", 0) }
    }
    route("/security/set_password") { r ->
        val state = settingVerified(r) ?: return@route settingError("The session is not verified")
        val password = r.params["password"]?.asString ?: ""
        sign.passwords[state["account_id"].asLong] = signMd5(password)
        sign.sessionStates.remove(r.params["session_id"].asString)
        JsonObject().apply { addProperty("result", 0) }
    }
    // The devices that the account is signed in on (the sign-in stand-in's record), ten a page after "last".
    route("/security/trust_devices") { r ->
        val id = settingUser(r)
        val mine = sign.signedIn.filterValues { id in it }.keys.sorted()
        val from = r.params["last"]?.asString?.let { mine.indexOf(it) + 1 } ?: 0
        val page = mine.drop(from).take(r.params["count"]?.asInt ?: 10)
        val devices = JsonArray()
        page.forEach { deviceId ->
            val device = settingDevice(deviceId)
            devices.add(JsonObject().apply {
                addProperty("trust_id", deviceId)
                addProperty("name", device["name"]?.takeUnless { it.isJsonNull }?.asString ?: device["model"]?.asString ?: deviceId)
                addProperty("detail", "${device["model"]?.asString ?: ""} ${device["version_sys"]?.asString ?: ""}".trim())
                addProperty("current", deviceId == mine.lastOrNull())
            })
        }
        JsonObject().apply {
            addProperty("more", from + page.size < mine.size)
            addProperty("devices", devices.toString())
        }
    }
    route("/security/trust_device_remove") { r ->
        val id = settingUser(r)
        val signedIn = sign.signedIn[r.params["trust_id"]?.asString]
        if (signedIn == null || !signedIn.remove(id)) throw ServerStandIn.Refused(1, "This device is not trusted")
        JsonObject()
    }
    route("/member/home") { r ->
        val id = settingUser(r)
        JsonObject().apply {
            add("nearby", JsonArray())
            add("visitors", JsonArray())
            addProperty("member_expire_date", 0)
            addProperty("is_member", setting.orders.values.any { it["account_id"].asLong == id && it["paid"].asBoolean })
        }
    }
    route("/member/products") { r ->
        settingUser(r)
        JsonObject().apply { addProperty("products", setting.memberProducts.toString()) }
    }
    route("/create_order") { r ->
        val id = settingUser(r)
        val productId = r.params["product_id"]?.asString
        if (setting.memberProducts.none { it.asJsonObject["id"].asString == productId }) throw ServerStandIn.Refused(1, "No such product")
        val order = JsonObject().apply {
            addProperty("order_id", "order-${nextId()}")
            addProperty("account_id", id)
            addProperty("product_id", productId)
            add("channel", r.params["channel"])
            addProperty("paid", false)
        }
        setting.orders[order["order_id"].asString] = order
        JsonObject().apply { addProperty("order", order.toString()) }
    }
    route("/credential/select") { r ->
        val held = JsonArray()
        setting.credentials[settingUser(r)]?.forEach { c -> held.add(JsonObject().apply { add("id", c["id"]); add("type", c["type"]) }) }
        JsonObject().apply { addProperty("credentials", held.toString()) }
    }
    route("/credential/detail") { r ->
        val type = r.params["type"]?.asInt
        setting.credentials[settingUser(r)]?.firstOrNull { it["type"].asInt == type } ?: throw ServerStandIn.Refused(1, "No such credential")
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

/** The verified security session that the request names, or null. */
private fun ServerStandIn.settingVerified(r: ServerStandIn.Request): JsonObject? =
    sign.sessionStates[r.params["session_id"]?.asString]?.takeIf { it["verified"]?.asBoolean == true && it["account_id"]?.asLong == r.userId }

private fun settingError(message: String) = JsonObject().apply {
    addProperty("result", 1)
    addProperty("error_message", message)
}

/** A phone kept as "<code> <number>", as the MobileBo JSON that the app reads. */
private fun settingMobile(phone: String) = JsonObject().apply {
    addProperty("code", phone.substringBefore(' ').toInt())
    addProperty("number", phone.substringAfter(' '))
}

private fun ServerStandIn.settingDevice(deviceId: String): JsonObject = devices[deviceId] ?: JsonObject()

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
