package com.solranor.humuus.settings

import com.solranor.humuus.credential.CredentialDetailFragment
import com.solranor.humuus.credential.CredentialListFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.setting
import stubs.settingAddCredential

/** The credentials that the server issued, from the me tab's drawer. */
@RunWith(RobolectricTestRunner::class)
class CredentialJobsTest : SettingsDriver() {

    @Test
    fun theCredentialsAreListedAndOneOpensItsDetailButOneTheServerWithdrewStaysListed() {
        signInAndLaunch()
        server.settingAddCredential(batId, 1, "Bat joined Humuus", "Humuus", "2026-01-01")
        server.settingAddCredential(batId, 5, "A million likes", "Humuus", "2026-06-01")
        openFromDrawer("Credentials")
        settle { shows("Joined") && shows("Liked") }
        assertTrue(shows("Joined") && shows("Liked"))
        server.setting.credentials.getValue(batId).removeIf { it["type"].asInt == 5 }
        tapHolder("Liked")
        assertNull(find(CredentialDetailFragment::class.java))
        assertNotNull(find(CredentialListFragment::class.java))
        tapHolder("Joined")
        settle { find(CredentialDetailFragment::class.java)?.view != null && shows("Bat joined Humuus") }
        assertTrue(shows("Bat joined Humuus"))
    }
}
