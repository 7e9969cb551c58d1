package com.solranor.humuus.settings

import android.widget.EditText
import androidx.fragment.app.Fragment
import account.store.AccountRepository
import app.event.Http
import app.model.AccountBo
import app.model.AccountSettingBo
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.profile.ProfileDriver
import com.solranor.humuus.setting.HomeSettingFragment
import com.solranor.imgs.R
import stubs.signAddUser
import stubs.signSettings

/** What the settings tests share: Bat signed in, the way to the settings through the me tab's drawer, and typing. */
abstract class SettingsDriver : ProfileDriver() {

    /** Bat (password secret1) signed in with the account and settings that a finished sign-in stores, and the home screen shown. */
    fun signInAndLaunch() {
        bat = server.signAddUser("Bat", 86, "13800138000", "secret1")
        AccountRepository.saveAsPrimary(Http.GSON.fromJson(bat, AccountBo::class.java),
            Http.GSON.fromJson(server.signSettings(batId), AccountSettingBo::class.java))
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
    }

    /** The me tab, then its drawer's row [title]. */
    fun openFromDrawer(title: String) {
        openMeTab()
        openDrawerRow(title)
    }

    /** The drawer's Settings. */
    fun openSettings() {
        openFromDrawer("Settings")
        settle { find(HomeSettingFragment::class.java)?.view != null }
    }

    /** Waits for the screen of [type] and gives it. */
    fun <T : Fragment> shown(type: Class<T>): T {
        settle { find(type)?.view != null }
        return checkNotNull(find(type)) { "${type.simpleName} is not shown" }
    }

    /** Types [text] into the field [id] of [screen] and taps its submit button. */
    fun submit(screen: Fragment, id: Int, text: String) {
        screen.requireView().findViewById<EditText>(id).setText(text)
        idle()
        tap(screen.requireView().findViewById(R.id.submitButton))
        idle()
    }
}
