package com.solranor.humuus.settings

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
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
import stubs.signAddUser
import stubs.signSettings

/** What the settings tests share: Bat signed in, the way to the settings through the me tab's drawer, and taps on rows. */
abstract class SettingsDriver : AppDriver() {
    lateinit var bat: JsonObject
    val batId get() = bat["account_id"].asLong

    /** Bat signed in with the account and settings that a finished sign-in stores, and the home screen shown. */
    fun signInAndLaunch() {
        bat = server.signAddUser("Bat", 86, "13800138000", "secret1")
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

    /** Waits for the screen of [type] and gives it. */
    fun <T : Fragment> shown(type: Class<T>): T {
        settle { find(type)?.view != null }
        return checkNotNull(find(type)) { "${type.simpleName} is not shown" }
    }

    /** Types [text] into the field [id] of [screen] and taps its submit button. */
    fun submit(screen: Fragment, id: Int, text: String) {
        screen.requireView().findViewById<EditText>(id).setText(text)
        settle { false }
        tap(screen.requireView().findViewById(R.id.submitButton))
        settle { false }
    }

    private fun textOf(view: View): String? = (view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text
}
