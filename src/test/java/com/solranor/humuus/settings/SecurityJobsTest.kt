package com.solranor.humuus.settings

import com.solranor.humuus.setting.security.SecuritySettingFragment
import com.solranor.humuus.sign.SetNewPasswordFragment
import com.solranor.humuus.sign.VerifyPassword4OldPasswordFragment
import com.solranor.imgs.R
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.sign
import stubs.signMd5

/** The security screen (/security/info) and its changes, each behind a check of the password or a code. */
@RunWith(RobolectricTestRunner::class)
class SecurityJobsTest : SettingsDriver() {

    @Before
    fun start() {
        signInAndLaunch()
        openSettings()
        tapHolder("Account and security")
        settle { shows("13800138000") }
    }

    @Test
    fun thePasswordIsChangedOnceTheOldOneIsCheckedAndAWrongOneShowsTheServersError() {
        assertTrue(shows("Phone number") && shows("13800138000"))
        tapHolder("Password")
        settle { shows("Change password") }
        tapHolder("Change password")
        val old = shown(VerifyPassword4OldPasswordFragment::class.java)
        submit(old, R.id.passwordInput, "secret9")
        settle { shows("Wrong password") }
        assertTrue(shows("Wrong password"))
        submit(old, R.id.passwordInput, "secret1")
        submit(shown(SetNewPasswordFragment::class.java), R.id.passwordInput, "secret2")
        settle { server.sign.passwords[batId] == signMd5("secret2") }
        assertEquals(signMd5("secret2"), server.sign.passwords[batId])
        settle { find(SetNewPasswordFragment::class.java) == null }
        assertTrue(find(SecuritySettingFragment::class.java) != null)
    }

    @Test
    fun theTrustedDevicesAreListedAndOneIsRemovedButOneTheServerNoLongerTrustsStays() {
        for ((id, model) in listOf("device-a" to "Pixel 7", "device-b" to "Galaxy S9", "device-c" to "Moto G")) {
            server.devices[id] = JsonObject().apply { addProperty("model", model); addProperty("version_sys", "14") }
            server.sign.signedIn[id] = ConcurrentHashMap.newKeySet<Long>().apply { add(batId) }
        }
        tapHolder("Manage devices")
        settle { shows("Moto G") }
        assertTrue(shows("Pixel 7") && shows("Galaxy S9"))
        holderOf("Pixel 7").performLongClick()
        settle { shows("Delete") }
        tapHolder("Delete")
        settle { !shows("Pixel 7") }
        assertFalse(shows("Pixel 7"))
        assertFalse(batId in server.sign.signedIn.getValue("device-a"))
        // Galaxy S9 was signed out meanwhile: the server refuses, and the row stays.
        server.sign.signedIn.getValue("device-b").remove(batId)
        holderOf("Galaxy S9").performLongClick()
        settle { shows("Delete") }
        tapHolder("Delete")
        assertTrue(shows("Galaxy S9") && shows("Moto G"))
    }
}
