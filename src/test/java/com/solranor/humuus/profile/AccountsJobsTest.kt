package com.solranor.humuus.profile

import android.content.ContentValues
import android.view.View
import android.widget.EditText
import account.store.AccountRepository
import app.database.ModelDao
import com.google.gson.JsonObject
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.sign.DeviceInfoFragment
import com.solranor.humuus.sign.InputPhone4AddAccountFragment
import com.solranor.humuus.sign.SwitchAccountSheet
import com.solranor.humuus.sign.VerifyPassword4PutAccountFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.sign
import stubs.signAddUser
import java.util.concurrent.ConcurrentHashMap

/** Bat's stored accounts (issue 11 job 9): switching to Cat, removing Cat, and signing out. */
@RunWith(RobolectricTestRunner::class)
class AccountsJobsTest : ProfileDriver() {
    private lateinit var cat: JsonObject
    private val catId get() = cat["account_id"].asLong

    @Before
    fun signInBoth() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
        // Both are signed in on this device, Bat last: Cat's row stays beside Bat's primary one.
        server.sign.signedIn["device-1"] = ConcurrentHashMap.newKeySet<Long>().apply { add(batId); add(catId) }
        storeSignedIn(cat)
        ModelDao.getDao(Account::class.java).update2(ContentValues().apply { put("isPrimary", 0) }, "accountID=$catId", null)
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java)?.view != null }
        openMeTab()
    }

    @Test
    fun theProfileTitleOpensTheAccountsWhereATapSwitchesToCat() {
        openAccounts()
        tapRow("Cat")
        settle { AccountRepository.getPrimaryAccount()?.accountID == catId }
        assertEquals(catId, AccountRepository.getPrimaryAccount()?.accountID)
        assertTrue(server.requests.any { it.path == "/multiple/switch" && it.params["account_id"].asLong == catId })
    }

    @Test
    fun anAccountSignedOutOnTheServerAsksForItsPasswordAgain() {
        server.sign.signedIn["device-1"]!!.remove(catId)
        openAccounts()
        tapRow("Cat")
        settle { find(VerifyPassword4PutAccountFragment::class.java)?.view != null }
        assertNotNull(find(VerifyPassword4PutAccountFragment::class.java))
        assertEquals(batId, AccountRepository.getPrimaryAccount()?.accountID)
    }

    @Test
    fun removingCatDeletesItsStoredRow() {
        openAccounts()
        var row = holderOf("Cat")
        while (firstIn(row, HumuusImageButton::class.java)?.isShown != true) row = row.parent as View
        tap(firstIn(row, HumuusImageButton::class.java)!!)
        settle { shows("Yes") }
        tapHolder("Yes")
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$catId") == null }
        assertNull(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$catId"))
        assertTrue(catId !in server.sign.signedIn["device-1"]!!)
    }

    @Test
    fun anAccountAddedByItsPhoneAndPasswordIsStoredBesideBat() {
        val dog = server.signAddUser("Dog", 86, "13800138001", "secret1")
        val dogId = dog["account_id"].asLong
        openAccounts()
        tapRow("Add account")
        settle { find(InputPhone4AddAccountFragment::class.java)?.view != null }
        val phone = find(InputPhone4AddAccountFragment::class.java)!!.requireView()
        scenario.onActivity { phone.findViewById<EditText>(R.id.numberInput).setText("13800138001") }
        settle { phone.findViewById<View>(R.id.submitButton).isEnabled }
        tap(phone.findViewById(R.id.submitButton))
        settle { find(VerifyPassword4PutAccountFragment::class.java)?.view != null }
        val password = find(VerifyPassword4PutAccountFragment::class.java)!!.requireView()
        scenario.onActivity { password.findViewById<EditText>(R.id.passwordInput).setText("secret1") }
        settle { password.findViewById<View>(R.id.submitButton).isEnabled }
        tap(password.findViewById(R.id.submitButton))
        settle { ModelDao.getDao(Account::class.java).queryOne("`accountID`=$dogId") != null }
        assertNotNull(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$dogId"))
        assertNotNull(ModelDao.getDao(Account::class.java).queryOne("`accountID`=$batId"))
    }

    @Test
    fun signingOutFromTheSettingsGoesBackToTheWelcomeScreen() {
        openDrawerRow("Settings")
        tapHolder("Sign out")
        settle { shows("Yes") }
        tapHolder("Yes")
        settle { find(DeviceInfoFragment::class.java)?.view != null }
        assertNotNull(find(DeviceInfoFragment::class.java))
        assertTrue(server.requests.any { it.path == "/signin/logout" && it.userId == batId })
        assertNull(AccountRepository.getPrimaryAccount())
    }

    private fun openAccounts() {
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.toolbarTitle))
        settle { find(SwitchAccountSheet::class.java)?.view != null && shows("Cat") }
    }
}
