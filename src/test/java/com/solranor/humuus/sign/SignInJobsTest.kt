/*
 * Drives sign-in from the first start. Every test reaches phone entry through openPhoneEntry,
 * directly or through a helper, which passes the privacy dialog. From there each test goes by
 * phone number, country code, username, email, SMS code or WeChat toward the home screen, then
 * checks the stored primary account and the requests the server recorded. Users are added with
 * signAddUser before the app starts, and the server's sign records (sentCodes, signedIn,
 * openAccounts) supply codes or set up the new-device and linked-account cases. Private helpers
 * hold the repeated steps: typing a password and waiting for home, entering a code, and reaching
 * the new-device question.
 */
package com.solranor.humuus.sign

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.ListAdapter
import com.google.gson.JsonObject
import androidx.recyclerview.widget.RecyclerView
import app.model.CountryCodeBo
import account.store.AccountRepository
import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.humuus.home.HomeFragment
import com.solranor.imgs.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.sign
import stubs.signAddUser

/** Sign-in from the phone-entry screen that the first start opens, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest : SignDriver() {

    @Test
    fun aKnownNumberGoesOnToThePasswordScreenAndAShortOneIsRefused() {
        server.signAddUser("Bat", 86, "13800138000", "secret1")
        val phone = openPhoneEntry()
        type(phone, R.id.numberInput, "138 0013")
        // Seven digits are too short for the default code 86, so the submit button stays disabled.
        assertFalse(phone.requireView().findViewById<View>(R.id.submitButton).isEnabled)
        submitNumber("138 0013 8000")
        assertNotNull(shown(VerifyPassword4SignInFragment::class.java))
        // single also asserts there was exactly one /signin/mobile request. The number is sent as
        // typed, spaces included, and the country code goes separately.
        val sent = server.requests.single { it.path == "/signin/mobile" }.params
        assertEquals(86, sent["code"].asInt)
        assertEquals("138 0013 8000", sent["number"].asString)
    }

    @Test
    fun aPickedCountryCodeComesBackToPhoneEntryAndSetsTheNumbersLength() {
        val phone = openPhoneEntry()
        type(phone, R.id.numberInput, "138 0013 8000")
        tap(phone.requireView().findViewById(R.id.countryCodeSelectView))
        val picker = shown(CountryCodeSelectFragment::class.java)
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.childCount > 0 }
        // The adapter's current list is searched for the entry with code 976. Its view holder
        // exists only once the row has been scrolled into view, hence the scroll and the wait.
        val mongolia = (list.adapter as ListAdapter<*, *>).currentList.indexOfFirst { (it as? CountryCodeBo)?.code == 976 }
        list.scrollToPosition(mongolia)
        settle { list.findViewHolderForAdapterPosition(mongolia) != null }
        assertTrue(shows("Mongolia"))
        tap(list.findViewHolderForAdapterPosition(mongolia)!!.itemView)
        val back = shown(InputPhone4SignFragment::class.java)
        // The picked code comes back to phone entry as the text of codeInput.
        assertEquals("976", back.requireView().findViewById<EditText>(R.id.codeInput).text.toString())
        // A number of China's length is too long for Mongolia's.
        assertFalse(back.requireView().findViewById<View>(R.id.submitButton).isEnabled)
        // Eight digits suit code 976, so this number can be submitted.
        submitNumber("8811 2233")
        settle { server.requests.any { it.path == "/signin/mobile" } }
        assertEquals(976, server.requests.single { it.path == "/signin/mobile" }.params["code"].asInt)
    }

    @Test
    fun aUsernameSignsInAndAnUnknownOneShowsTheServersError() {
        val user = server.signAddUser("Bat", 86, "13800138000", "secret1")
        val phone = openPhoneEntry()
        tap(phone.requireView().findViewById(R.id.signInWithUsernameView))
        val username = shown(InputUsername4SignInFragment::class.java)
        type(username, R.id.userNameInput, "nobody")
        tap(username.requireView().findViewById(R.id.submitButton))
        // No account is named nobody, so the server's error text is shown on the same screen.
        settle { shows("No account is named nobody") }
        assertTrue(shows("No account is named nobody"))
        // The lower-case name bat finds the account named Bat.
        type(username, R.id.userNameInput, "bat")
        tap(username.requireView().findViewById(R.id.submitButton))
        signInWithPassword("secret1")
        assertEquals(user["account_id"].asLong, AccountRepository.getPrimaryAccount()?.accountID)
    }

    @Test
    fun anEmailSignsInByTheCodeSentToIt() {
        val user = server.signAddUser("Bat", 86, "13800138000", "secret1", email = "bat@example.com")
        val phone = openPhoneEntry()
        tap(phone.requireView().findViewById(R.id.signInWithEmailView))
        val email = shown(InputEmail4SignInFragment::class.java)
        type(email, R.id.emailInput, "bat@example.com")
        tap(email.requireView().findViewById(R.id.submitButton))
        // Email sign-in also lands on the password screen, and tapping its code view switches to a
        // code sent to the address.
        tap(shown(VerifyPassword4SignInFragment::class.java).requireView().findViewById(R.id.verificationCodeView))
        val code = shown(VerifyVerificationCode4SignInFragment::class.java)
        settle { server.sign.sentCodes["bat@example.com"] != null }
        // The code is looked up by the bare address it was sent to.
        enterCode(code, server.sign.sentCodes.getValue("bat@example.com"))
        settle { find(HomeFragment::class.java) != null }
        assertEquals(user["account_id"].asLong, AccountRepository.getPrimaryAccount()?.accountID)
    }

    @Test
    fun aPasswordSignsInToTheHomeScreenAndAWrongOneShowsTheServersError() {
        val user = server.signAddUser("Bat", 86, "13800138000", "secret1")
        openPhoneEntry()
        submitNumber("138 0013 8000")
        val password = shown(VerifyPassword4SignInFragment::class.java)
        type(password, R.id.passwordInput, "secret2")
        tap(password.requireView().findViewById(R.id.submitButton))
        settle { shows("Wrong password") }
        assertTrue(shows("Wrong password"))
        signInWithPassword("secret1")
        assertEquals(user["account_id"].asLong, AccountRepository.getPrimaryAccount()?.accountID)
        assertEquals(user["token"].asString, AccountRepository.getPrimaryAccount()?.token)
        // A password sign-in makes both an /auth/verify and an /auth/login request.
        assertTrue(server.requests.any { it.path == "/auth/verify" } && server.requests.any { it.path == "/auth/login" })
        // single asserts that the server lists exactly one device, and that it holds Bat.
        assertTrue(server.sign.signedIn.values.single().contains(user["account_id"].asLong))
    }

    @Test
    fun anSmsCodeSignsInAfterTheNewDeviceQuestionAndAWrongCodeIsRefused() {
        // wrongFirst makes the helper enter a wrong code before the right one.
        val user = answerACodeForANumberSignedInElsewhere(wrongFirst = true)
        tapText("Yes")
        settle { find(HomeFragment::class.java) != null }
        assertEquals(user["account_id"].asLong, AccountRepository.getPrimaryAccount()?.accountID)
    }

    @Test
    fun theNewDeviceQuestionsSignUpAnswerOpensTheLicenceForTheNumber() {
        answerACodeForANumberSignedInElsewhere(wrongFirst = false)
        tapText("Sign up")
        // The Sign up answer passes the number without its country code to the licence screen, and
        // no account is stored.
        assertEquals("13800138000", shown(ConfirmSignUpFragment::class.java).requireArguments().getString("number"))
        assertNull(AccountRepository.getPrimaryAccount())
    }

    /** Signs in by the SMS code to an account that another device holds, up to the new-device question. */
    private fun answerACodeForANumberSignedInElsewhere(wrongFirst: Boolean): JsonObject {
        val user = server.signAddUser("Bat", 86, "13800138000", "secret1")
        // Another device already holds Bat, which leads to the new-device question after the code.
        server.sign.signedIn["another-device"] = mutableSetOf(user["account_id"].asLong)
        openPhoneEntry()
        submitNumber("138 0013 8000")
        tap(shown(VerifyPassword4SignInFragment::class.java).requireView().findViewById(R.id.verificationCodeView))
        val code = shown(VerifyVerificationCode4SignInFragment::class.java)
        // The code is keyed by the country code and the number, here 86 13800138000.
        settle { server.sign.sentCodes["86 13800138000"] != null }
        val sent = server.sign.sentCodes.getValue("86 13800138000")
        if (wrongFirst) {
            // The wrong code always differs from the one sent: 222222 if the sent code happens to
            // be 111111, otherwise 111111.
            enterCode(code, if (sent == "111111") "222222" else "111111")
            settle { shows("Wrong verification code") }
            assertTrue(shows("Wrong verification code"))
        }
        enterCode(code, sent)
        // The dialog is left open, and the caller answers it.
        settle { find(CheckNewDeviceDialog::class.java)?.dialog?.isShowing == true }
        return user
    }

    @Test
    fun weChatsAnswerSignsInToTheLinkedAccountAndQqAndWeiboFindNoService() {
        val user = server.signAddUser("Bat", 86, "13800138000", "secret1")
        // The key's prefix 3 matches the type 3 that the final assertion expects in the sign-in
        // request.
        server.sign.openAccounts["3:wx-code-7"] = user["account_id"].asLong
        val phone = openPhoneEntry()
        val icons = phone.requireView().findViewById<android.view.ViewGroup>(R.id.thirdAppContainer)
        // QQ and Weibo have no service here, and WeChat's cancelled sign-in (errCode -2) is
        // dropped: nothing is sent. Its answer with a code signs in.
        tap(icons.getChildAt(1))
        tap(icons.getChildAt(2))
        tap(icons.getChildAt(0))
        answerFromWeChat(SendAuth.Resp().apply { errCode = -2; state = "loginWeChat" })
        // idle lets the cancelled answer be handled before checking that no request went out.
        idle()
        assertTrue(server.requests.none { it.path == "/session_start/set_open_account" })
        answerFromWeChat(SendAuth.Resp().apply { errCode = 0; code = "wx-code-7"; state = "loginWeChat" })
        settle { find(HomeFragment::class.java) != null }
        assertEquals(user["account_id"].asLong, AccountRepository.getPrimaryAccount()?.accountID)
        // single also confirms that the cancelled answer added no request.
        assertEquals(3, server.requests.single { it.path == "/session_start/set_open_account" }.params["type"].asInt)
    }

    private fun signInWithPassword(password: String) {
        // Callers must already have reached the password screen, since this waits for it rather
        // than opening it.
        val screen = shown(VerifyPassword4SignInFragment::class.java)
        type(screen, R.id.passwordInput, password)
        tap(screen.requireView().findViewById(R.id.submitButton))
        settle { find(HomeFragment::class.java) != null }
        assertNotNull(find(HomeFragment::class.java))
    }

    private fun enterCode(screen: VerifyVerificationCode4SignInFragment, code: String) {
        // Unlike the settings tests' enterCode, this takes the code itself, so a wrong one can be
        // typed; idle runs the main looper so the screen handles it.
        screen.requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).editText.setText(code)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
