package com.solranor.humuus.settings

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import account.store.AccountRepository
import app.event.Http
import app.model.AccountBo
import app.model.AccountSettingBo
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import app.util2.getMainNavController
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import stubs.signSettings

/** What the settings tests share: Bat signed in, the way to the settings through the me tab's drawer, and taps on rows. */
abstract class SettingsDriver : AppDriver() {
    lateinit var bat: JsonObject
    val batId get() = bat["account_id"].asLong

    /** Bat signed in with the account and settings that a finished sign-in stores, and the home screen shown. */
    fun signInAndLaunch() {
        bat = server.addUser("Bat")
        AccountRepository.saveAsPrimary(Http.GSON.fromJson(bat, AccountBo::class.java),
            Http.GSON.fromJson(server.signSettings(batId), AccountSettingBo::class.java))
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
    }

    /**
     * The settings home, by the action that the me tab's drawer row Settings fires. (The me tab itself
     * does not open yet on this branch; its own helper mends it, and then the drawer is tapped here.)
     */
    fun openSettings() {
        scenario.onActivity { getMainNavController().navigate(R.id.humuusGlobal2HomeSettingAction) }
        settle { find(HomeSettingFragment::class.java)?.view != null }
    }

    /** Taps the list row that shows [text]: the clickable view that holds it, topmost window first. */
    fun tapRow(text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> view.takeIf { textOf(it) == text }
        }
        var row = checkNotNull(roots().reversed().firstNotNullOfOrNull { find(it) }) { "no row shows \"$text\"" }
        while (!row.isClickable) row = row.parent as View
        tap(row)
        settle { false }
    }

    /** The back key, as the activity gets it. */
    fun back() {
        scenario.onActivity {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        settle { false }
    }

    private fun textOf(view: View): String? = (view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text
}
