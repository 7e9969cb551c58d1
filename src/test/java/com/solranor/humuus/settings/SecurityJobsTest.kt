/*
 * Drives the account-and-security screen against `server`, which the @Before step reaches through
 * the settings drawer once Bat is signed in. Each test walks one change flow (password, trusted
 * devices, linked sign-ins, phone, email or cancellation) by tapping rows by their text and
 * filling fragments through submit and enterCode. Most tests then check both what the screen shows
 * and what the server's sign records now hold. Those records (passwords, signedIn, openAccounts,
 * mobiles, emails, sentCodes) are the shared state: tests seed them before tapping, or change them
 * mid-test so that the next request is refused. enterCode must follow a step that sends a code,
 * since it reads that code from sentCodes.
 */
package com.solranor.humuus.settings

import account.store.AccountRepository
import androidx.fragment.app.Fragment
import app.listeners.HumuusUtils
import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.humuus.setting.security.SecuritySettingFragment
import com.solranor.humuus.sign.InputEmail4SetChangeEmailFragment
import com.solranor.humuus.sign.InputPhone4SetChangePhoneFragment
import com.solranor.humuus.sign.SetNewPasswordFragment
import com.solranor.humuus.sign.VerifyPassword4AccountCancellationFragment
import com.solranor.humuus.sign.VerifyPassword4OldPasswordFragment
import com.solranor.humuus.sign.VerifyPassword4SetChangeEmailFragment
import com.solranor.humuus.sign.VerifyPassword4SetChangePhoneFragment
import com.solranor.humuus.sign.VerifyVerificationCode4AccountCancellationFragment
import com.solranor.humuus.sign.VerifyVerificationCode4OldPasswordFragment
import com.solranor.humuus.sign.VerifyVerificationCode4SetChangeEmailFragment
import com.solranor.humuus.sign.VerifyVerificationCode4SetChangePhoneFragment
import com.solranor.imgs.R
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.sign
import stubs.signAddUser
import stubs.signMd5

/** The security screen (/security/info) and its changes, each behind a check of the password or a code. */
@RunWith(RobolectricTestRunner::class)
class SecurityJobsTest : SettingsDriver() {

    /**
     * The privacy setting is written before signInAndLaunch, so it is already in place when the
     * app starts.
     */
    @Before
    fun start() {
        // Bat accepted the privacy terms at sign-in, so the app starts its SDKs (WeChat's among them).
        HumuusUtils.setSetting("privacy_version", 1)
        signInAndLaunch()
        // Bat linked QQ and Weibo earlier; the stand-ins of their SDKs sign in no one, so no new link is made here.
        server.sign.openAccounts["4:qq-bat"] = batId
        // These exact keys are what the unlink test later checks for and removes, so the two must
        // match.
        server.sign.openAccounts["5:weibo-bat"] = batId
        openSettings()
        tapHolder("Account and security")
        // Bat's number showing tells that the security screen has loaded its data, and every test
        // starts from this screen.
        settle { shows("13800138000") }
    }

    @Test
    fun thePasswordIsChangedOnceTheOldOneIsCheckedAndAWrongOneShowsTheServersError() {
        assertTrue(shows("Phone number") && shows("13800138000"))
        tapHolder("Password")
        settle { shows("Change password") }
        tapHolder("Change password")
        // The same fragment is used for both tries, because a wrong password keeps the flow on
        // this screen instead of moving on.
        val old = shown(VerifyPassword4OldPasswordFragment::class.java)
        // Bat's password is secret1, so secret9 makes the server answer with the error whose
        // message the screen shows.
        submit(old, R.id.passwordInput, "secret9")
        settle { shows("Wrong password") }
        assertTrue(shows("Wrong password"))
        submit(old, R.id.passwordInput, "secret1")
        submit(shown(SetNewPasswordFragment::class.java), R.id.passwordInput, "secret2")
        // The server keeps passwords as signMd5 of the text, so the wait and the assertion compare
        // against that form, not the plain text.
        settle { server.sign.passwords[batId] == signMd5("secret2") }
        assertEquals(signMd5("secret2"), server.sign.passwords[batId])
        // Once the new password is saved, the flow closes and the security screen is found again.
        settle { find(SetNewPasswordFragment::class.java) == null }
        assertTrue(find(SecuritySettingFragment::class.java) != null)
    }

    @Test
    fun theTrustedDevicesAreListedAndOneIsRemovedButOneTheServerNoLongerTrustsStays() {
        for ((id, model) in listOf("device-a" to "Pixel 7", "device-b" to "Galaxy S9", "device-c" to "Moto G")) {
            server.devices[id] = JsonObject().apply { addProperty("model", model); addProperty("version_sys", "14") }
            // Each device gets a model entry and a signed-in set holding Bat, and the delete later
            // takes Bat out of that set.
            server.sign.signedIn[id] = ConcurrentHashMap.newKeySet<Long>().apply { add(batId) }
        }
        tapHolder("Manage devices")
        settle { shows("Moto G") }
        assertTrue(shows("Pixel 7") && shows("Galaxy S9"))
        // A long press on a row brings up its Delete choice.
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
        // There is no settle here: right after the refused delete, the row is still listed and the
        // untouched Moto G stays too.
        assertTrue(shows("Galaxy S9") && shows("Moto G"))
    }

    @Test
    fun aLinkedSignInIsUnlinkedButOneTheServerAlreadyDroppedStays() {
        tapHolder("Linked accounts")
        settle { shows("qq-bat") && shows("weibo-bat") }
        assertTrue(shows("QQ") && shows("qq-bat"))
        tapHolder("QQ")
        tapHolder("Unlink")
        settle { !shows("qq-bat") }
        assertFalse(shows("qq-bat"))
        // A successful unlink removes the key from openAccounts, so both the name on the screen
        // and the server's link are gone.
        assertFalse(server.sign.openAccounts.containsKey("4:qq-bat"))
        // Weibo was unlinked elsewhere meanwhile: the server refuses, and the name stays.
        server.sign.openAccounts.remove("5:weibo-bat")
        tapHolder("Weibo")
        tapHolder("Unlink")
        // Checked straight after the tap, the name still shows, because the refused unlink changes
        // nothing on screen.
        assertTrue(shows("weibo-bat"))
    }

    @Test
    fun weChatIsLinkedByTheCodeOfItsAnswerButOneLinkedToAnotherAccountIsRefused() {
        // Code wx-cat is linked to Cat's new account first, so Bat's later attempt with that code
        // is a link to an account that is already taken.
        server.sign.openAccounts["3:wx-cat"] = server.signAddUser("Cat", 86, "13900139000", "secret3")["account_id"].asLong
        tapHolder("Linked accounts")
        settle { shows("qq-bat") }
        // WeChat's answer to the sign-in that the row starts carries its code, which the server links.
        tapHolder("WeChat")
        // The answer carries the state bindWeChat, which this row uses; the sign-in tests use
        // loginWeChat instead.
        answerFromWeChat(SendAuth.Resp().apply { errCode = 0; code = "wx-cat"; state = "bindWeChat" })
        settle { server.requests.any { it.path == "/security/bind" } }
        // The wait only sees the bind request go out, and idle then lets the refusal be handled
        // before checking that the name did not appear.
        idle()
        assertFalse(shows("wx-cat"))
        answerFromWeChat(SendAuth.Resp().apply { errCode = 0; code = "wx-bat"; state = "bindWeChat" })
        settle { shows("wx-bat") }
        assertTrue(shows("wx-bat"))
        // The link is stored under the key 3:wx-bat with Bat's id.
        assertEquals(batId, server.sign.openAccounts["3:wx-bat"])
    }

    @Test
    fun thePhoneNumberIsChangedByTheCodeSentToTheNewOneAndANumberInUseIsRefused() {
        // Cat holds 13900139000 under code 86, so entering that number must hit the in-use error.
        server.signAddUser("Cat", 86, "13900139000", "secret3")
        tapHolder("Phone number")
        tapHolder("Change phone number")
        submit(shown(VerifyPassword4SetChangePhoneFragment::class.java), R.id.passwordInput, "secret1")
        val input = shown(InputPhone4SetChangePhoneFragment::class.java)
        submit(input, R.id.numberInput, "139 0013 9000")
        settle { shows("This number is in use") }
        assertTrue(shows("This number is in use"))
        // The number is typed with spaces. The server records it as 86 13700137000, and the code
        // is sent to that same form.
        submit(input, R.id.numberInput, "137 0013 7000")
        enterCode(shown(VerifyVerificationCode4SetChangePhoneFragment::class.java), "86 13700137000")
        settle { server.sign.mobiles[batId] == "86 13700137000" }
        // The first settle checks the server. The second waits until the security screen has a
        // view again and shows the new number, which happens once the flow has closed.
        settle { find(SecuritySettingFragment::class.java)?.view != null && shows("13700137000") }
        assertTrue(shows("13700137000"))
    }

    @Test
    fun anEmailIsSetByTheCodeSentToItAndOneInUseIsRefused() {
        server.sign.emails[server.signAddUser("Cat", 86, "13900139000", "secret3")["account_id"].asLong] = "cat@example.com"
        tapHolder("Email")
        tapHolder("Set email")
        submit(shown(VerifyPassword4SetChangeEmailFragment::class.java), R.id.passwordInput, "secret1")
        val input = shown(InputEmail4SetChangeEmailFragment::class.java)
        submit(input, R.id.emailInput, "cat@example.com")
        settle { shows("This email is in use") }
        assertTrue(shows("This email is in use"))
        submit(input, R.id.emailInput, "bat@example.com")
        // Email codes are keyed by the bare address, while phone codes carry the country code, as
        // in 86 13700137000.
        enterCode(shown(VerifyVerificationCode4SetChangeEmailFragment::class.java), "bat@example.com")
        settle { server.sign.emails[batId] == "bat@example.com" }
        settle { find(SecuritySettingFragment::class.java)?.view != null && shows("bat@example.com") }
        assertTrue(shows("bat@example.com"))
    }

    @Test
    fun thePasswordIsChangedByACodeSentToThePhone() {
        tapHolder("Password")
        settle { shows("Change password") }
        tapHolder("Change password")
        // Tapping the code view on the old-password screen swaps the old-password check for a code
        // sent to Bat's phone.
        tap(shown(VerifyPassword4OldPasswordFragment::class.java).requireView().findViewById(R.id.verificationCodeView))
        enterCode(shown(VerifyVerificationCode4OldPasswordFragment::class.java), "86 13800138000")
        submit(shown(SetNewPasswordFragment::class.java), R.id.passwordInput, "secret2")
        settle { server.sign.passwords[batId] == signMd5("secret2") }
        assertEquals(signMd5("secret2"), server.sign.passwords[batId])
    }

    @Test
    fun theAccountIsCancelledAfterThePasswordAndTheCodeAndTheConfirmation() {
        tapHolder("Cancel account")
        settle { shows("Sure") }
        // The first Sure starts the cancellation; the second, after the password and the code,
        // confirms it.
        tapHolder("Sure")
        submit(shown(VerifyPassword4AccountCancellationFragment::class.java), R.id.passwordInput, "secret1")
        enterCode(shown(VerifyVerificationCode4AccountCancellationFragment::class.java), "86 13800138000")
        settle { shows("Sure") }
        tapHolder("Sure")
        settle { server.users[batId] == null }
        assertNull(server.users[batId])
        // Cancelling deletes Bat on the server and also clears the app's stored primary account.
        settle { AccountRepository.getPrimaryAccount() == null }
        assertNull(AccountRepository.getPrimaryAccount())
    }

    /** Waits for the code sent to [to] and enters it on [screen]. */
    private fun enterCode(screen: Fragment, to: String) {
        // This waits until a code has been recorded for the target, so getValue below cannot miss;
        // idle then lets the screen react to the typed code.
        settle { server.sign.sentCodes[to] != null }
        screen.requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).editText.setText(server.sign.sentCodes.getValue(to))
        idle()
    }
}
