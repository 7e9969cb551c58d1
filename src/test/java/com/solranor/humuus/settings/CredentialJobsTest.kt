/*
 * Lists the credentials the test server holds for Bat, reached through the me tab's drawer, then
 * opens, saves and shares one. Each test signs in and launches, and adds credentials to the server
 * before opening the list. The checks cover the list's labels, the detail screen, the media store
 * insert and the share intent.
 */
package com.solranor.humuus.settings

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.solranor.humuus.credential.CredentialDetailFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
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
        // Credentials of types 1 and 5 are added. The list labels them Joined and Liked by type,
        // not by title.
        server.settingAddCredential(batId, 1, "Bat joined Humuus", "Humuus", "2026-01-01")
        server.settingAddCredential(batId, 5, "A million likes", "Humuus", "2026-06-01")
        openFromDrawer("Credentials")
        settle { shows("Joined") && shows("Liked") }
        assertTrue(shows("Joined") && shows("Liked"))
        // The type 5 credential is removed from the server after the list shows it. Its row stays,
        // but tapping it no longer opens a detail screen.
        server.setting.credentials.getValue(batId).removeIf { it["type"].asInt == 5 }
        tapHolder("Liked")
        // This is checked right after the tap with no settle: there is no detail screen, and the
        // list remains.
        assertNull(find(CredentialDetailFragment::class.java))
        assertNotNull(find(CredentialListFragment::class.java))
        tapHolder("Joined")
        settle { find(CredentialDetailFragment::class.java)?.view != null && shows("Bat joined Humuus") }
        assertTrue(shows("Bat joined Humuus"))
    }

    @Test
    fun aCredentialIsSavedToTheGalleryAndSharedAsAPicture() {
        signInAndLaunch()
        server.settingAddCredential(batId, 1, "Bat joined Humuus", "Humuus", "2026-01-01")
        openFromDrawer("Credentials")
        settle { shows("Joined") }
        tapHolder("Joined")
        val detail = shown(CredentialDetailFragment::class.java)
        settle { shows("Bat joined Humuus") }
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The write permission is granted before saving, so the picture can go into the media
        // store.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(detail.requireView().findViewById(R.id.saveButton))
        settle { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
        val saved = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        // Sharing hands the picture to an app that takes pictures.
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
        // A resolver for png sends is registered so the share intent has an app to reach.
        shadowOf(app.packageManager).addResolveInfoForIntent(share, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.chat.example"; name = "Chat" } })
        tap(detail.requireView().findViewById(R.id.shareButton))
        var sent: Intent? = null
        // Each try reads nextStartedActivity on the main thread and keeps the first non-null one.
        settle { scenario.onActivity { sent = shadowOf(it).nextStartedActivity }; sent != null }
        assertEquals(Intent.ACTION_SEND, sent!!.action)
        // The shared stream must be a content URI under the app's FileProvider authority.
        assertEquals("com.solranor.imgs.FileProvider", sent!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
    }
}
