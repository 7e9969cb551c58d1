// Server stand-in (see ServerStandIn.kt): the paths of sign-in, sign-up and the accounts (devices' sessions, md5 passwords, sent codes, tokens).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/** The state of sign-in and sign-up that the stand-in keeps, beside its accounts. */
class SignStandIn {
    /** The md5 of each account's password, by user id. */
    val passwords = ConcurrentHashMap<Long, String>()

    /** Each account's phone as "<code> <number>", by user id. */
    val mobiles = ConcurrentHashMap<Long, String>()

    /** Each account's email, by user id. */
    val emails = ConcurrentHashMap<Long, String>()

    /** Third-party accounts ("<type>:<code or open id>") linked to user ids. */
    val openAccounts = ConcurrentHashMap<String, Long>()

    /** What each session has gathered: its account, phone, email, sign-up fields and steps. */
    val sessionStates = ConcurrentHashMap<String, JsonObject>()

    /** The last code sent to each phone ("<code> <number>") or email: what its owner reads. */
    val sentCodes = ConcurrentHashMap<String, String>()

    /** The accounts signed in on each device, by device id. */
    val signedIn = ConcurrentHashMap<String, MutableSet<Long>>()

    /** Invitation codes that sign-up may use; while there are any, sign-up asks for one. */
    val invitationCodes: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The tokens that a checked password or code gives, each for its session. */
    val stepTokens = ConcurrentHashMap<String, String>()

    /** The privacy settings of each account (AccountSettingBo JSON), by user id. */
    val accountSettings = ConcurrentHashMap<Long, JsonObject>()

    /** The address books that accounts uploaded, by user id. */
    val addressBooks = ConcurrentHashMap<Long, JsonArray>()
}

private val signStandIns: MutableMap<ServerStandIn, SignStandIn> = Collections.synchronizedMap(WeakHashMap())

/** This server's sign-in state. */
val ServerStandIn.sign: SignStandIn get() = signStandIns.getOrPut(this) { SignStandIn() }

/** The md5 of [text] in hex, as the app sends passwords. */
fun signMd5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/** Adds an account that signs in with phone [code] [number] and [password]. */
fun ServerStandIn.signAddUser(nickname: String, code: Int, number: String, password: String, email: String? = null): JsonObject {
    val user = addUser(nickname)
    val id = user["account_id"].asLong
    sign.passwords[id] = signMd5(password)
    sign.mobiles[id] = "$code $number"
    if (email != null) sign.emails[id] = email
    return user
}

/** Registers this area's paths. */
internal fun ServerStandIn.signRoutes() {
    route("/common/country_codes") { signCountryCodes() }
    route("/signin/mobile") { r ->
        val state = signSession(r)
        val mobile = signPhone(r)
        state.addProperty("mobile", mobile)
        val id = sign.mobiles.entries.firstOrNull { it.value == mobile }?.key
        if (id != null) state.addProperty("account_id", id) else state.remove("account_id")
        signOk().apply { addProperty("used", id != null) }
    }
    route("/signin/set_username") { r ->
        val name = r.params["username"].asString
        signFind(r, users.values.firstOrNull { it["username"].asString == name }?.get("account_id")?.asLong, "No account is named $name")
    }
    route("/signin/email") { r ->
        val email = r.params["email"].asString
        signSession(r).addProperty("email", email)
        signFind(r, sign.emails.entries.firstOrNull { it.value == email }?.key, "No account has the email $email")
    }
    route("/signin/password") { r ->
        val state = signSession(r)
        val id = state["account_id"]?.asLong
        when {
            id == null -> signError("This session has no account")
            sign.passwords[id] != r.params["password"].asString -> signError("Wrong password")
            else -> signToken(r, "password")
        }
    }
    route("/signin/code_token") { r -> signSendCode(r, signSession(r)["mobile"]?.asString) }
    route("/verification/email_send") { r -> signSendCode(r, signEmailOf(signSession(r))) }
    route("/verification/code_verify") { r -> signCheckCode(r, signSession(r)["mobile"]?.asString) }
    route("/verification/email_verify") { r -> signCheckCode(r, signEmailOf(signSession(r))) }
    route("/auth/verify") { r ->
        val state = signStep(r) ?: return@route signError("The sign-in has expired")
        val id = state["account_id"]?.asLong ?: return@route signError("No account has this phone number")
        state.addProperty("verified", true)
        // A code sign-in to an account that another device holds asks before signing in here.
        val device = sessions[r.params["session_id"].asString]
        val elsewhere = sign.signedIn.any { (other, ids) -> other != device && id in ids }
        val mobile = (sign.mobiles[id] ?: state["mobile"]?.asString ?: "0 ").split(" ")
        signOk().apply {
            addProperty("choice", elsewhere && state["token_by"]?.asString == "code")
            addProperty("mobile", JsonObject().apply { addProperty("code", mobile[0].toInt()); addProperty("number", mobile[1]) }.toString())
        }
    }
    route("/auth/login") { r ->
        val state = signSession(r)
        val id = state["account_id"]?.asLong
        if (id == null || state["verified"]?.asBoolean != true) signError("The sign-in has expired") else signLogIn(r, id)
    }
    route("/session_start/set_open_account") { r ->
        val state = signSession(r)
        val key = "${r.params["type"].asInt}:${(r.params["code"] ?: r.params["open_id"]).asString}"
        val id = sign.openAccounts[key] ?: return@route signError("No account is linked to this sign-in")
        state.addProperty("account_id", id)
        state.addProperty("verified", true)
        signOk()
    }
    signUpRoutes()
    signAccountRoutes()
}

/** Sign-up: the licence, the codes, the steps and the new account. */
private fun ServerStandIn.signUpRoutes() {
    route("/signin/start") { r ->
        val state = signSession(r)
        if (state["mobile"] == null || state["account_id"] != null) return@route signError("This phone number can't sign up")
        signOk().apply {
            addProperty("next_step", signNextStep(state))
            addProperty("registration_code_description", "Enter the 9-character invitation code that you were given")
        }
    }
    route("/signin/verify") { r ->
        val state = signStep(r) ?: return@route signError("The code has expired")
        state.addProperty(if (state["token_by"]?.asString == "invitation") "invited" else "verified", true)
        signOk().apply { addProperty("next_step", signNextStep(state)) }
    }
    route("/signin/sign_up_code") { r ->
        val state = signSession(r)
        if (!sign.invitationCodes.remove(r.params["code"].asString)) signError("This invitation code is not valid")
        else signToken(r, "invitation").also { state.addProperty("token_by", "invitation") }
    }
    route("/signin/save") { r ->
        val state = signSession(r)
        if (state["verified"]?.asBoolean != true) return@route signError("The phone number is not verified")
        val key = r.params["key"].asString
        val value = r.params["value"] ?: com.google.gson.JsonNull.INSTANCE
        if (key == "username" && users.values.any { it["username"].asString == value.asString }) {
            return@route signError("The username ${value.asString} is taken")
        }
        state.getAsJsonObject("fields")?.add(key, value) ?: state.add("fields", JsonObject().apply { add(key, value) })
        signOk().apply { addProperty("next_step", signNextStep(state)) }
    }
    route("/signin/complete") { r ->
        val state = signSession(r)
        val fields = state.getAsJsonObject("fields")
        if (signNextStep(state) != 99) return@route signError("The sign-up is not finished")
        val user = addUser(fields["nickname"].asString, fields["username"].asString)
        val id = user["account_id"].asLong
        user.addProperty("gender", fields["gender"].asInt)
        user.addProperty("birthday", fields["birthday"].asString)
        fields["profile"]?.takeUnless { it.isJsonNull }?.let { user.add("profile", signProfile(it.asString)) }
        sign.passwords[id] = signMd5(fields["password"].asString)
        sign.mobiles[id] = state["mobile"].asString
        signLogIn(r, id)
    }
}

/** Adding, switching, removing and signing out accounts. */
private fun ServerStandIn.signAccountRoutes() {
    route("/session_add/init") { r ->
        val sessionId = "session-${nextId()}"
        sessions[sessionId] = signDeviceOf(r.userId) ?: ""
        sign.sessionStates[sessionId] = JsonObject()
        signOk().apply { addProperty("session_id", sessionId) }
    }
    route("/session_add/set_mobile") { r ->
        val mobile = signPhone(r)
        signFind(r, sign.mobiles.entries.firstOrNull { it.value == mobile }?.key, "No account has this phone number")
            .also { signSession(r).addProperty("mobile", mobile) }
    }
    route("/session_add/set_email") { r ->
        val email = r.params["email"].asString
        signSession(r).addProperty("email", email)
        signFind(r, sign.emails.entries.firstOrNull { it.value == email }?.key, "No account has the email $email")
    }
    route("/session_add/set_username") { r ->
        val name = r.params["username"].asString
        signFind(r, users.values.firstOrNull { it["username"].asString == name }?.get("account_id")?.asLong, "No account is named $name")
    }
    route("/session_add/verify") { r ->
        val state = signStep(r) ?: return@route signError("The sign-in has expired")
        state.addProperty("verified", true)
        signOk()
    }
    route("/session_add/account") { r ->
        val state = signSession(r)
        val id = state["account_id"]?.asLong
        if (id == null || state["verified"]?.asBoolean != true) signError("The sign-in has expired") else signLogIn(r, id)
    }
    route("/multiple/switch") { r ->
        val id = r.params["account_id"].asLong
        val device = signDeviceOf(r.userId)
        if (device != null && id in sign.signedIn[device].orEmpty()) {
            signAccountReply(id)
        } else {
            // Signed out there: a new session to sign in to it again.
            val sessionId = "session-${nextId()}"
            sessions[sessionId] = device ?: ""
            sign.sessionStates[sessionId] = JsonObject().apply { addProperty("account_id", id) }
            signError("Sign in to this account again").apply { addProperty("session_id", sessionId) }
        }
    }
    route("/multiple/remove") { r ->
        signDeviceOf(r.userId)?.let { sign.signedIn[it]?.remove(r.params["account_id"].asLong) }
        signOk()
    }
    route("/signin/logout") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        signDeviceOf(id)?.let { sign.signedIn[it]?.remove(id) }
        signOk()
    }
    route("/signin/expired_message") { JsonObject().apply { addProperty("message", "Your sign-in has expired. Sign in again.") } }
    route("/setting/privacy_set") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        val key = r.params["key"].asString
        val settings = signSettings(id)
        val old = settings[key] ?: throw ServerStandIn.Refused(1, "No setting is named $key")
        // Switches arrive as 1 or 0 and are kept, and echoed, as booleans.
        if (old.asJsonPrimitive.isBoolean) settings.addProperty(key, r.params["value"].asInt == 1) else settings.add(key, r.params["value"])
        JsonObject().apply { addProperty("key", key); add("value", settings[key]) }
    }
    route("/upload/address_book") { r ->
        val id = r.userId ?: throw ServerStandIn.Refused(1, "Not signed in")
        sign.addressBooks[id] = r.params.getAsJsonArray("contacts")
        signOk()
    }
}

private fun signOk() = JsonObject().apply { addProperty("result", 0) }

private fun signError(message: String) = JsonObject().apply {
    addProperty("result", 1)
    addProperty("error_message", message)
}

/** The state of the request's session; an unknown session is refused. */
private fun ServerStandIn.signSession(r: ServerStandIn.Request): JsonObject {
    val sessionId = r.params["session_id"]?.asString
    if (sessionId == null || !sessions.containsKey(sessionId)) throw ServerStandIn.Refused(1, "The session has expired")
    return sign.sessionStates.getOrPut(sessionId) { JsonObject() }
}

/** The session's state if the request carries a token that a step of that session gave, used up. */
private fun ServerStandIn.signStep(r: ServerStandIn.Request): JsonObject? {
    val state = signSession(r)
    val token = r.params["token"]?.asString ?: return null
    return state.takeIf { sign.stepTokens.remove(token) == r.params["session_id"].asString }
}

private fun ServerStandIn.signToken(r: ServerStandIn.Request, by: String): JsonObject {
    val token = "step-${nextId()}"
    sign.stepTokens[token] = r.params["session_id"].asString
    signSession(r).addProperty("token_by", by)
    return signOk().apply { addProperty("token", token) }
}

/** Notes [id] as the session's account, or answers [missing]. */
private fun ServerStandIn.signFind(r: ServerStandIn.Request, id: Long?, missing: String): JsonObject {
    if (id == null) return signError(missing)
    signSession(r).addProperty("account_id", id)
    return signOk()
}

/** The request's phone as "<code> <number>", the number's digits alone (the app sends it formatted). */
private fun signPhone(r: ServerStandIn.Request) = "${r.params["code"].asInt} ${r.params["number"].asString.filter(Char::isDigit)}"

private fun ServerStandIn.signEmailOf(state: JsonObject): String? =
    state["email"]?.asString ?: state["account_id"]?.asLong?.let { sign.emails[it] }

/** Sends a new six-digit code to [to] (a phone or an email): it is kept in [SignStandIn.sentCodes]. */
private fun ServerStandIn.signSendCode(r: ServerStandIn.Request, to: String?): JsonObject {
    if (to == null) return signError("There is nowhere to send a code")
    sign.sentCodes[to] = "%06d".format(nextId() * 7919 % 1000000)
    return signOk()
}

private fun ServerStandIn.signCheckCode(r: ServerStandIn.Request, to: String?): JsonObject {
    val code = r.params["verification_code"].asString
    if (to == null || sign.sentCodes[to] != code) return signError("Wrong verification code")
    sign.sentCodes.remove(to)
    return signToken(r, "code")
}

/** The next sign-up step the session still lacks: 8 the invitation code, 7 the SMS code, then 1-6 the fields, 99 when all are saved. */
private fun ServerStandIn.signNextStep(state: JsonObject): Int {
    if (sign.invitationCodes.isNotEmpty() && state["invited"]?.asBoolean != true) return 8
    if (state["verified"]?.asBoolean != true) return 7
    val fields = state.getAsJsonObject("fields") ?: JsonObject()
    val steps = listOf("nickname", "password", "birthday", "gender", "username", "profile")
    return steps.indexOfFirst { !fields.has(it) }.let { if (it < 0) 99 else it + 1 }
}

/** A profile picture (MediaRef JSON) for an uploaded image's URL. */
private fun signProfile(url: String) = JsonObject().apply {
    addProperty("url", url)
    add("info", JsonObject())
}

/** Signs [id] in on the request's device and answers its account and settings. */
private fun ServerStandIn.signLogIn(r: ServerStandIn.Request, id: Long): JsonObject {
    val device = sessions[r.params["session_id"].asString] ?: ""
    sign.signedIn.getOrPut(device) { ConcurrentHashMap.newKeySet() }.add(id)
    return signAccountReply(id)
}

/** The device that [userId] last signed in on. */
private fun ServerStandIn.signDeviceOf(userId: Long?): String? =
    userId?.let { id -> sign.signedIn.entries.lastOrNull { id in it.value }?.key }

private fun ServerStandIn.signAccountReply(id: Long): JsonObject = signOk().apply {
    addProperty("account", users.getValue(id).toString())
    addProperty("account_setting", signSettings(id).toString())
}

/** The account's privacy settings, made with their first values. */
fun ServerStandIn.signSettings(id: Long): JsonObject = sign.accountSettings.getOrPut(id) {
    JsonObject().apply {
        addProperty("account_id", id)
        listOf("nearby", "private", "address_book", "age", "mark_manually").forEach { addProperty(it, false) }
        listOf("comment", "mark_scope", "at", "story_reply", "story_saving", "story_sharing").forEach { addProperty(it, 0) }
    }
}

/** The calling codes, grouped by the first letter of the country, each code as a JSON string. */
private fun signCountryCodes(): JsonElement {
    val countries = listOf("China" to 86, "Japan" to 81, "Mongolia" to 976, "Russia" to 7, "United Kingdom" to 44, "United States" to 1)
    val groups = JsonArray()
    countries.groupBy { it.first.take(1) }.forEach { (letter, members) ->
        groups.add(JsonObject().apply {
            addProperty("title", letter)
            add("codes", JsonArray().apply {
                members.forEach { (country, code) -> add(JsonObject().apply { addProperty("country", country); addProperty("code", code) }.toString()) }
            })
        })
    }
    return JsonObject().apply { add("groups", groups) }
}
