/*
 * Saves an Account, reads it back by its id through ModelDao's DAO and compares the whole record.
 * It then renames the read copy, writes it with updateRows, and checks the new name through a
 * second query.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import com.solranor.humuus.data.dbmodel.Account
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelDaoTest {
    @Test
    fun savedAccountIsReadBackWithItsValColumns() {
        ModelDao.context = ApplicationProvider.getApplicationContext()
        val account = Account(42L, "nick", "user", "{}", 1, "qr-42", "2000-01-01", "token-42",
            1, 1, "cover", "intro", "town", "place", 7L)
        account.insertRecord()

        val dao = ModelDao.getDao(Account::class.java)
        val stored = dao.queryOne("`accountID`=?", arrayOf("42"))
        // accountID, qrcode, token and address are Kotlin vals: they must be stored too.
        assertEquals(account, stored)

        stored!!.nickName = "renamed"
        stored.updateRows()
        assertEquals("renamed", dao.queryOne("`isPrimary`=1 AND `isLogin`=1")!!.nickName)
        // One row after updateRows means the update changed the saved row rather than adding a
        // second one.
        assertEquals(1, dao.queryAll().size)
    }
}
