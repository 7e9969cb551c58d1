package com.solranor.humuus.contacts

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import account.store.AccountRepository
import app.event.Http
import app.model.AccountSettingBo
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.contact.BaseSearchContractFragment
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.setting.privacy.PrivacySettingFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import org.junit.Before
import stubs.chatNotify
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

    /**
     * Opens the page that a notification row's link names (a "page" link, e.g. "privacy" or
     * "contact" with its [params]): Cat's notification carries it, and Bat taps the row.
     */
    fun openLinkedPage(page: String, params: JsonObject? = null) {
        server.chatNotify(batId, catId, "Cat: see $page").add("link", JsonObject().apply {
            addProperty("type", "page")
            addProperty("value", page)
            params?.let { add("params", it) }
        })
        start()
        openNotificationCenter()
        settle { startingWith("Cat: see $page") != null }
        var row = startingWith("Cat: see $page")!!
        while (!row.isClickable) row = row.parent as View
        tap(row)
        repeat(5) { settle { true } }
    }

    /** Opens the privacy settings from a notification's link and taps the row [title] near the list's end, beyond the window's width. */
    fun openLastPrivacyRow(title: String) {
        openLinkedPage("privacy")
        settle { find(PrivacySettingFragment::class.java)?.view != null }
        val list = find(PrivacySettingFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        scenario.onActivity { list.scrollToPosition(list.adapter!!.itemCount - 1) }
        settle { shows(title) }
        tapHolder(title)
    }

    /** Starts the app, opens the me tab's drawer and taps its row [title]; the drawer slides as the window draws. */
    fun openMeDrawerRow(title: String) {
        start()
        scenario.onActivity { tap(it.findViewById(R.id.personalTab)) }
        settle { find(PersonalFragment::class.java)?.view != null }
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.moreAction))
        settle { scenario.onActivity { it.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } }; shows(title) }
        tapHolder(title)
    }

    /** Taps the search action in the toolbar of [screen], if given, and types [text] as the search. */
    fun search(text: String, screen: Fragment? = null) {
        screen?.requireView()?.findViewById<View>(R.id.searchAction)?.let { tap(it) }
        settle { roots().any { it.findViewById<View>(R.id.input) != null } }
        val input = roots().firstNotNullOf { it.findViewById<VerticalTextAppearanceEditText>(R.id.input) }
        // Clearing searches too: its answer lands before the new text is typed, so it can't come after and replace it.
        if (!input.text.isNullOrEmpty()) {
            input.setText("")
            idle()
        }
        input.insertText(text)
        repeat(5) { settle { true } }
    }

    /** The value of [key] in these request params, if it is sent. */
    fun JsonObject.text(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString

    /** Taps the clickable view that holds the shown [text] (a row, or a button around its label), within [screen] if given, then lets it run a moment. */
    fun tapHolder(text: String, screen: View? = null) {
        var view = shown(text, screen)
        while (!view.isClickable) view = view.parent as View
        tap(view)
        repeat(5) { settle { true } }
    }

    /** The list row (a RecyclerView's child) that shows [text]. */
    fun rowOf(text: String): View = rowAround(shown(text))

    /** The list row (a RecyclerView's child) that holds [view]. */
    fun rowAround(view: View): View {
        var row = view
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** The shown text view whose text starts with [text]. */
    fun startingWith(text: String): View? = roots().firstNotNullOfOrNull { root ->
        fun search(view: View): View? = when {
            !view.isShown -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { search(view.getChildAt(it)) }
            (view as? VerticalTextView)?.text?.startsWith(text) == true || (view as? TextView)?.text?.startsWith(text) == true -> view
            else -> null
        }
        search(root)
    }

    /** The shown view whose text is [text], within [screen] if given, else topmost first. */
    private fun shown(text: String, screen: View? = null): View =
        checkNotNull((screen?.let { listOf(it) } ?: roots().reversed()).firstNotNullOfOrNull { shownWithText(it, text) }) { "no view shows \"$text\"" }

    /** The view of the search screen that is open. */
    fun searchScreen(): View = find(BaseSearchContractFragment::class.java)!!.requireView()

    /** Whether the open search screen shows [text]. */
    fun searchShows(text: String): Boolean = shownWithText(searchScreen(), text) != null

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
