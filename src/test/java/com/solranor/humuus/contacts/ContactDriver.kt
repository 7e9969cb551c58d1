package com.solranor.humuus.contacts

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import account.store.AccountRepository
import app.event.Http
import app.model.AccountSettingBo
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.imgs.R
import org.junit.Before
import stubs.signSettings

/** The contact tests' start: Bat signed in on the home screen, Cat and Dog beside Bat on the stand-in. */
abstract class ContactDriver : AppDriver() {
    protected lateinit var bat: JsonObject
    protected lateinit var cat: JsonObject
    protected lateinit var dog: JsonObject
    protected val batId get() = bat["account_id"].asLong
    protected val catId get() = cat["account_id"].asLong
    protected val dogId get() = dog["account_id"].asLong

    @Before
    fun addAccounts() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        dog = server.addUser("Dog")
        storeSignedIn(bat)
    }

    /** Launches the app and waits for the home screen and its push link. */
    fun start() {
        launch()
        settle { find(HomeFragment::class.java) != null && server.pushLink.isBound(batId) }
    }

    /** Makes Bat's account private, on the stand-in and in the settings a sign-in stores. */
    fun storePrivate() {
        server.signSettings(batId).addProperty("private", true)
        AccountRepository.toAccountSetting(Http.GSON.fromJson(server.signSettings(batId).toString(), AccountSettingBo::class.java)).insertRecord()
    }

    /** Opens the messages tab, whose first page is the notification center. */
    fun openNotificationCenter() {
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
    }

    /** Taps the clickable view that holds the shown [text] (a row, or a button around its label), then lets it run a moment. */
    fun tapHolder(text: String) {
        var view = shown(text)
        while (!view.isClickable) view = view.parent as View
        tap(view)
        repeat(5) { settle { true } }
    }

    /** The list row (a RecyclerView's child) that shows [text]. */
    fun rowOf(text: String): View {
        var view = shown(text)
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The shown view whose text is [text], topmost first. */
    private fun shown(text: String): View =
        checkNotNull(roots().reversed().firstNotNullOfOrNull { shownWithText(it, text) }) { "no view shows \"$text\"" }

    /** The first shown view of [type] within [view]. */
    fun <T : View> firstOf(view: View, type: Class<T>): T? = when {
        !view.isShown -> null
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstOf(view.getChildAt(it), type) }
        else -> null
    }

    /** Waits until [text] shows, and tells whether it does. */
    fun waitFor(text: String): Boolean {
        settle { shows(text) }
        return shows(text)
    }
}
