package com.solranor.humuus.settings

import com.solranor.humuus.setting.security.SecuritySettingFragment
import com.solranor.humuus.sign.SetNewPasswordFragment
import com.solranor.humuus.sign.VerifyPassword4OldPasswordFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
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
}
