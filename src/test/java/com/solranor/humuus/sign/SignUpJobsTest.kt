/*
 * Drives a full sign-up for an unknown phone number through every screen in order, from the
 * licence to the home screen, against the server object and account store that SignDriver
 * provides. Setup seeds one invitation code, one existing user whose username is "taken", the
 * contacts permission and a two-entry contacts provider; each screen is then fetched with shown,
 * filled in and submitted. Wrong input is tried first at the invitation and username steps, so
 * their error texts are checked before the right values go through. The final assertions read the
 * new account back from AccountRepository and the server maps to check the profile, the
 * address-book setting and the used invitation code.
 */
package com.solranor.humuus.sign

import android.Manifest
import android.app.DatePickerDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import account.store.AccountRepository
import com.solranor.humuus.componet.GenderView
import com.solranor.humuus.componet.HorizontalCenterCheckbox
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.VerificationCodeView
import com.solranor.humuus.home.HomeFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import stubs.sign

/** Signing up with a phone number that has no account yet, from the first start to the home screen. */
@RunWith(RobolectricTestRunner::class)
class SignUpJobsTest : SignDriver() {

    @Test
    fun aNewNumberSignsUpStepByStepGrantsItsContactsAndReachesTheHomeScreen() {
        // The only valid invitation code; the last assertion checks that sign-up removes it.
        server.sign.invitationCodes += "482915736"
        // This user's username "taken" is what the username step collides with later.
        server.addUser("Taken", "taken")
        // Granted to the application before any screen opens, so the contacts can be read when the
        // grant step is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Contact queries under ContactsContract.AUTHORITY now reach the provider built by
        // addressBook, which returns Ann and then Bob as rows.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, addressBook("Ann" to "139 0000 0001", "Bob" to "139 0000 0002"))
        openPhoneEntry()
        submitNumber("138 0013 8000")

        // The licence: the sign-up starts only once it is accepted.
        val licence = shown(ConfirmSignUpFragment::class.java)
        // The submit button starts disabled; ticking the checkbox is what enables it.
        assertFalse(first(licence, HumuusImageButton::class.java).isEnabled)
        first(licence, HorizontalCenterCheckbox::class.java).performClick()
        settle { first(licence, HumuusImageButton::class.java).isEnabled }
        tap(first(licence, HumuusImageButton::class.java))

        // The invitation code (a wrong one first), then the SMS code, sent when its screen opens.
        val invitation = shown(VerifySignUpCode4SignUpFragment::class.java)
        assertTrue(shows("Enter the 9-character invitation code that you were given"))
        // Nine ones have the right length but are not in invitationCodes, so the error text must
        // appear.
        type(invitation, R.id.signUpCodeInput, "111111111")
        tap(invitation.requireView().findViewById(R.id.submitButton))
        settle { shows("This invitation code is not valid") }
        assertTrue(shows("This invitation code is not valid"))
        type(invitation, R.id.signUpCodeInput, "482915736")
        tap(invitation.requireView().findViewById(R.id.submitButton))
        val sms = shown(VerifyVerificationCode4SignUpFragment::class.java)
        // The code is keyed by the number as sent: country code 86, a space, then the digits of
        // "138 0013 8000" with its spaces removed.
        settle { server.sign.sentCodes["86 13800138000"] != null }
        // Filling the code view is enough to move on; no submit tap follows before the nickname
        // screen is expected.
        sms.requireView().findViewById<VerificationCodeView>(R.id.verificationCodeView).editText.setText(server.sign.sentCodes["86 13800138000"])

        // The steps, in the order the stand-in asks for them.
        val nickname = shown(SetNickNameFragment::class.java)
        // A tap on the vertical field opens the app's own keyboard, which types into it.
        val nicknameField = nickname.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.nickNameView)
        tap(nicknameField)
        // Lets the keyboard opened by the tap come up before text is inserted.
        idle()
        nicknameField.insertText("Bat")
        settle { nickname.requireView().findViewById<android.view.View>(R.id.submitButton).isEnabled }
        tap(nickname.requireView().findViewById(R.id.submitButton))
        val password = shown(SetPasswordFragment::class.java)
        type(password, R.id.passwordInput, "secret1")
        tap(password.requireView().findViewById(R.id.submitButton))
        val birthday = shown(SetBirthdayFragment::class.java)
        tap(birthday.requireView().findViewById(R.id.birthdayInput))
        settle { ShadowDialog.getShownDialogs().any { it is DatePickerDialog } }
        (ShadowDialog.getShownDialogs().filterIsInstance<DatePickerDialog>().last()).run {
            // DatePicker months count from zero, so month 4 is May and the birthday stored below
            // reads 1995-05-20.
            updateDate(1995, 4, 20)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        tap(first(birthday, HumuusImageButton::class.java))
        val gender = shown(SetGenderFragment::class.java)
        // Picks the first gender option; the screen's image button then submits it.
        tap(first(gender, GenderView::class.java))
        tap(first(gender, HumuusImageButton::class.java))
        val username = shown(SetUsernameFragment::class.java)
        // Matches the username of the user added at the start, so this attempt must be rejected.
        type(username, R.id.userNameInput, "taken")
        tap(username.requireView().findViewById(R.id.submitButton))
        settle { shows("The username taken is taken") }
        assertTrue(shows("The username taken is taken"))
        type(username, R.id.userNameInput, "bat")
        tap(username.requireView().findViewById(R.id.submitButton))
        shown(SetProfileFragment::class.java)
        // The profile step is left without changes.
        tapText("Skip")

        // The new account is stored as primary; granting the contacts uploads them.
        val grant = shown(GrantContactFragment::class.java)
        // The account created by sign-up must be the primary one; its ID keys every server map
        // checked below.
        val id = AccountRepository.getPrimaryAccount()!!.accountID
        assertEquals("Bat", server.users.getValue(id)["nickname"].asString)
        assertEquals("1995-05-20", server.users.getValue(id)["birthday"].asString)
        tap(first(grant, com.solranor.humuus.componet.HumuusButton::class.java))
        settle { find(HomeFragment::class.java) != null }
        assertNotNull(find(HomeFragment::class.java))
        // Tapping the grant button must turn on the address_book setting on the server as well as
        // upload the contacts.
        assertTrue(server.sign.accountSettings.getValue(id)["address_book"].asBoolean)
        // The numbers arrive in the provider's row order, with Ann's first.
        assertEquals(listOf("139 0000 0001", "139 0000 0002"), server.sign.addressBooks.getValue(id).map { it.asJsonObject["number"].asString })
        assertFalse(server.sign.invitationCodes.contains("482915736"))
    }


    /** A contacts provider holding [people] (name to phone number). */
    private fun addressBook(vararg people: Pair<String, String>) = object : ContentProvider() {
        override fun onCreate() = true
        // Returns one row per person, in the order given; in each row the phone-number column
        // holds the number and every other requested column holds the name. An empty people list
        // gives an empty cursor.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                people.forEach { (name, number) ->
                    addRow(projection!!.map { if (it == ContactsContract.CommonDataKinds.Phone.NUMBER) number else name })
                }
            }
        // Only query is used; the other operations report that nothing was found or changed.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
