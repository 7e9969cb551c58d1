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

    /** The visits to each account's profile, by the visited user id: visitor id to the time of the last visit. */
    val visits = ConcurrentHashMap<Long, MutableMap<Long, Long>>()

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

/** Notes that [visitorId] viewed the profile of [visitedId] at [time]. */
fun ServerStandIn.settingVisit(visitorId: Long, visitedId: Long, time: Long) {
    setting.visits.getOrPut(visitedId) { ConcurrentHashMap() }[visitorId] = time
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
            // The linked sign-ins (the sign-in stand-in's "<type>:<id>" keys): 3 WeChat, 4 QQ, 5 Weibo, each by its id.
            mapOf(3 to "wechat", 4 to "qq", 5 to "weibo").forEach { (type, name) -> settingLinked(id, type)?.let { addProperty(name, it.substringAfter(':')) } }
        }
    }
    route("/security/bind") { r ->
        val id = settingUser(r)
        val type = r.params["type"].asInt
        val key = "$type:${(r.params["code"] ?: r.params["open_id"]).asString}"
        if (sign.openAccounts.putIfAbsent(key, id).let { it != null && it != id }) return@route settingError("This account is linked to another one")
        JsonObject().apply { addProperty("result", 0); addProperty("name", key.substringAfter(':')) }
    }
    route("/security/unbind") { r ->
        val id = settingUser(r)
        val key = settingLinked(id, r.params["type"].asInt) ?: throw ServerStandIn.Refused(1, "Nothing is linked")
        sign.openAccounts.remove(key)
        JsonObject().apply { addProperty("result", 0) }
    }
    // A security session of the asked level, for the signed-in account; account cancellation opens its own.
    route("/security/session") { r -> settingSession(settingUser(r), r.params["level"].asInt) }
    route("/account_cancel/start") { r -> settingSession(settingUser(r), 4) }
    // The new number or email of a verified session gets a code (the sign-in stand-in's record), and
    // the session's code steps then check it: the session's "mobile" or "email" becomes the new one.
    route("/security/change_phone_code") { r ->
        val state = settingVerified(r) ?: return@route settingError("The session is not verified")
        val mobile = "${r.params["code"].asInt} ${r.params["number"].asString.filter(Char::isDigit)}"
        if (sign.mobiles.values.contains(mobile)) return@route settingError("This number is in use")
        settingSendCode(state, "mobile", mobile)
    }
    route("/security/change_email_code") { r ->
        val state = settingVerified(r) ?: return@route settingError("The session is not verified")
        val email = r.params["email"].asString
        if (sign.emails.values.contains(email)) return@route settingError("This email is in use")
        settingSendCode(state, "email", email)
    }
    route("/security/change_phone") { r -> settingChange(r, "mobile") { id, mobile -> sign.mobiles[id] = mobile; settingMobile(mobile).toString() } }
    route("/security/change_email") { r -> settingChange(r, "email") { id, email -> sign.emails[id] = email; email } }
    route("/account_cancel/verify") { r -> settingCheckToken(r) }
    route("/account_cancel/commit") { r ->
        val state = settingVerified(r) ?: return@route settingError("The session is not verified")
        val id = state["account_id"].asLong
        users.remove(id)
        sign.mobiles.remove(id)
        sign.emails.remove(id)
        sign.passwords.remove(id)
        sign.sessionStates.remove(r.params["session_id"].asString)
        JsonObject().apply { addProperty("result", 0) }
    }
    route("/security/verify") { r -> settingCheckToken(r) }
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
    // Three of the people nearby (when the app sends where it is) and the three latest visitors, as their profile pictures;
    // the expiry is the latest that a paid order of the account gives.
    route("/member/home") { r ->
        val id = settingUser(r)
        val lat = r.params["latitude"]?.asDouble
        val lng = r.params["longitude"]?.asDouble
        val near = if (lat == null || lng == null) emptyList() else settingNear(id, lat, lng, Double.MAX_VALUE, null, 0)
        JsonObject().apply {
            add("nearby", JsonArray().apply { near.take(3).forEach { add(users.getValue(it.first)["profile"]) } })
            add("visitors", JsonArray().apply { settingVisits(id, Long.MAX_VALUE).take(3).forEach { users[it.key]?.let { user -> add(user["profile"]) } } })
            addProperty("member_expire_date", setting.orders.values.filter { it["account_id"].asLong == id && it["paid"].asBoolean }
                .maxOfOrNull { it["expire_date"]?.asLong ?: 0L } ?: 0L)
            addProperty("is_member", settingIsMember(id))
        }
    }
    // The visitors of a member's profile, the latest first, twenty a page before "last_time".
    route("/member/visits") { r ->
        val id = settingUser(r)
        if (!settingIsMember(id)) throw ServerStandIn.Refused(1, "Only members see their visitors")
        // No cursor, or 0 (the app's cursor before its first page), starts at the latest.
        val all = settingVisits(id, r.params["last_time"]?.asLong?.takeIf { it > 0 } ?: Long.MAX_VALUE)
        val page = all.take(20)
        val accounts = JsonArray()
        page.forEach { (visitor, time) ->
            val row = settingAccountRow(id, visitor) ?: return@forEach
            accounts.add(row.apply {
                addProperty("visit_time", java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
            })
        }
        JsonObject().apply {
            addProperty("accounts", accounts.toString())
            addProperty("more", all.size > page.size)
            page.lastOrNull()?.let { addProperty("last_time", it.value) }
        }
    }
    // The accounts near the posted point (by the locations they uploaded, PostListRoutes) that show themselves in nearby people (their privacy
    // setting), the nearest first, twenty a page; "radius" (km), "keyword" (the filter's age range,
    // "16-20", by their birthdays) and "filter" (a gender; 0 any) narrow them.
    route("/member/nearby") { r ->
        val id = settingUser(r)
        if (!settingIsMember(id)) throw ServerStandIn.Refused(1, "Only members see people nearby")
        val lat = r.params["latitude"].asDouble
        val lng = r.params["longitude"].asDouble
        val radius = r.params["radius"]?.asDouble?.takeIf { it > 0 } ?: Double.MAX_VALUE
        val ages = r.params["keyword"]?.asString?.split('-')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 2 }
        val near = settingNear(id, lat, lng, radius, ages, r.params["filter"]?.asInt ?: 0)
        val page = r.params["page"]?.asInt ?: 0
        val accounts = JsonArray()
        near.drop(page * 20).take(20).forEach { (other, km) ->
            accounts.add(settingAccountRow(id, other)!!.apply { addProperty("distance", "%.1f km".format(km)) })
        }
        JsonObject().apply {
            addProperty("accounts", accounts.toString())
            addProperty("more", near.size > (page + 1) * 20)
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

/**
 * A security session of [level] for [id]: its steps check the password or a code (the sign-in
 * paths, by this session) and then /security/verify or /account_cancel/verify.
 */
private fun ServerStandIn.settingSession(id: Long, level: Int): JsonObject {
    val sessionId = "security-${nextId()}"
    sessions[sessionId] = ""
    sign.sessionStates[sessionId] = JsonObject().apply {
        addProperty("account_id", id)
        sign.mobiles[id]?.let { addProperty("mobile", it) }
        addProperty("level", level)
    }
    return JsonObject().apply {
        addProperty("session_id", sessionId)
        sign.mobiles[id]?.let { addProperty("mobile", settingMobile(it).toString()) }
        sign.emails[id]?.let { addProperty("email", it) }
    }
}

/** Marks the request's session verified if its token came from a step of that session. */
private fun ServerStandIn.settingCheckToken(r: ServerStandIn.Request): JsonObject {
    val sessionId = r.params["session_id"]?.asString
    val state = sign.sessionStates[sessionId] ?: return settingError("The session has expired")
    if (sign.stepTokens.remove(r.params["token"]?.asString) != sessionId) return settingError("The check has expired")
    state.addProperty("verified", true)
    return JsonObject().apply { addProperty("result", 0) }
}

/** Makes [value] the session's [key] ("mobile" or "email") to change to, and sends it a code. */
private fun ServerStandIn.settingSendCode(state: JsonObject, key: String, value: String): JsonObject {
    state.addProperty(key, value)
    state.addProperty("changing", key)
    state.addProperty("verified", false)
    sign.sentCodes[value] = "%06d".format(nextId() * 7919 % 1000000)
    return JsonObject().apply { addProperty("result", 0) }
}

/** Once a code for the new [key] is checked, [change] makes it the account's and gives the reply's [key]. */
private fun ServerStandIn.settingChange(r: ServerStandIn.Request, key: String, change: (Long, String) -> String): JsonObject {
    val state = settingVerified(r)?.takeIf { it["changing"]?.asString == key && it["token_by"]?.asString == "code" }
        ?: return settingError("The new $key is not verified")
    sign.sessionStates.remove(r.params["session_id"].asString)
    return JsonObject().apply {
        addProperty("result", 0)
        addProperty(key, change(state["account_id"].asLong, state[key].asString))
    }
}

/** The key ("<type>:<id>") of the sign-in of [type] linked to [userId], if any. */
private fun ServerStandIn.settingLinked(userId: Long, type: Int): String? =
    sign.openAccounts.entries.firstOrNull { it.value == userId && it.key.startsWith("$type:") }?.key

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

/** Whether [id] paid an order (pay's stand-ins answer unpaid; only a test marks one paid). */
private fun ServerStandIn.settingIsMember(id: Long) = setting.orders.values.any { it["account_id"].asLong == id && it["paid"].asBoolean }

/** The visits to [id]'s profile before [before], the latest first: visitor to time. */
private fun ServerStandIn.settingVisits(id: Long, before: Long) =
    (setting.visits[id] ?: emptyMap<Long, Long>()).entries.filter { it.value < before }.sortedByDescending { it.value }

/**
 * The accounts near ([lat], [lng]) by the locations they uploaded (PostListRoutes) that show themselves in nearby
 * people (their privacy setting), within [radius] km, of an age in [ages] and of [gender] (0 any): each with its
 * distance in km, the nearest first.
 */
private fun ServerStandIn.settingNear(id: Long, lat: Double, lng: Double, radius: Double, ages: List<Int>?, gender: Int) =
    postLists.uploadedLocations.entries.filter { (other, _) -> other != id && users[other] != null && signSettings(other)["nearby"].asBoolean }
        .map { (other, at) -> other to settingDistance(lat, lng, at.second, at.first) }
        .filter { (other, km) -> val user = users.getValue(other)
            km <= radius && (gender == 0 || user["gender"].asInt == gender) &&
                (ages == null || settingAge(user) in ages[0]..ages[1]) }
        .sortedBy { it.second }

/** [other]'s row in [id]'s lists of people nearby and visitors (AccountSimpleBo), or null when the account is gone. */
private fun ServerStandIn.settingAccountRow(id: Long, other: Long): JsonObject? = users[other]?.let { user ->
    JsonObject().apply {
        listOf("account_id", "nickname", "username", "profile", "gender", "introduction").forEach { key -> user[key]?.let { add(key, it) } }
        addProperty("relationship", if (other in following(id)) 2 else 0)
    }
}

private fun settingUser(r: ServerStandIn.Request): Long = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")

private fun ServerStandIn.settingCategory(r: ServerStandIn.Request): JsonObject {
    val name = r.params["category"]?.asString
    return setting.notificationCategories.map { it.asJsonObject }.firstOrNull { it["name"].asString == name }
        ?: throw ServerStandIn.Refused(1, "No notification category is named $name")
}

/** The age in years that [user]'s birthday ("yyyy-MM-dd") gives today; -1 without one. */
private fun settingAge(user: JsonObject): Int = user["birthday"]?.asString?.takeIf { it.isNotBlank() }
    ?.let { java.time.Period.between(java.time.LocalDate.parse(it), java.time.LocalDate.now()).years } ?: -1

/** The great-circle distance in km between two points. */
private fun settingDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
    return 6371 * 2 * Math.asin(Math.sqrt(a))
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
