/*
 * Converts account and account-setting business objects into database rows and stores them, and
 * caches the primary logged-in account for the whole process. The toAccount and toAccountSetting
 * mappers feed saveAccount and saveAsPrimary. Those two methods look the account ID up through
 * ModelDao to decide between updating and inserting. getPrimaryAccount fills the cache from the
 * row flagged both primary and logged in, and saveAsPrimary and logout reset it so the next read
 * goes back to the database.
 */
package account.store

import app.database.ModelDao
import app.event.Http
import app.model.AccountBo
import app.model.AccountSettingBo
import app.model.ImageBo
import app.model.MediaRef
import android.content.ContentValues
import com.google.gson.reflect.TypeToken
import com.solranor.humuus.data.dbmodel.Account
import com.solranor.humuus.data.dbmodel.AccountSetting

object AccountRepository {
    /**
     * Profile and cover are serialized to JSON with the MediaRef<ImageBo> type token so the
     * generic type is kept; a null cover or introduction becomes an empty string and a null
     * address becomes Long.MIN_VALUE.
     */
    fun toAccount(bo: AccountBo): Account {
        return Account(
            bo.accountId,
            bo.nickName,
            bo.userName,
            Http.GSON.toJson(bo.profile, object: TypeToken<MediaRef<ImageBo>>() {}.type),
            bo.gender.toShort(),
            bo.qrCode,
            bo.birthday,
            bo.token,
            0,
            0,
            bo.cover?.let { Http.GSON.toJson(it, object: TypeToken<MediaRef<ImageBo>>() {}.type) } ?: "",
            bo.introduction ?: "",
            bo.homeTown,
            bo.location,
            bo.address ?: Long.MIN_VALUE
        )
    }

    /**
     * Each Boolean becomes 1 or 0, and each numeric scope or story option is narrowed with
     * toShort.
     */
    fun toAccountSetting(bo: AccountSettingBo): AccountSetting {
        return AccountSetting(
            if (bo.nearby) 1 else 0,
            bo.accountId,
            if (bo.isPrivate) 1 else 0,
            if (bo.addressBook) 1 else 0,
            if (bo.age) 1 else 0,
            bo.comment.toShort(),
            bo.markScope.toShort(),
            if (bo.markManually) 1 else 0,
            bo.atScope.toShort(),
            bo.storyReply.toShort(),
            bo.storySaving.toShort(),
            bo.storySharing.toShort()
        )
    }

    @Volatile
    private var primaryAccount : Account? = null

    fun getPrimaryAccount(): Account? {
        // Double-checked locking: the volatile field lets the unlocked check see another thread's
        // write, and the second check inside synchronized stops two threads from both querying.
        // When no row matches, the cache stays null and every call queries again.
        if (primaryAccount == null) {
            synchronized(this) {
                if (primaryAccount == null) {
                    primaryAccount = ModelDao.getDao(Account::class.java)
                        .queryOne("`isPrimary`=1 AND `isLogin`=1", null)
                }
            }
        }
        return primaryAccount
    }

    /** Drops the cached primary account, so the next getPrimaryAccount reads it again. */
    fun clearPrimaryAccount() {
        primaryAccount = null
    }

    /**
     * Throws NullPointerException when no account is both primary and logged in.
     */
    fun requirePrimaryAccount(): Account = getPrimaryAccount()!!

    fun saveAccount(accountBo: AccountBo, accountSettingBo: AccountSettingBo) {
        val account = ModelDao.getDao(Account::class.java).queryOne("`accountID`=${accountBo.accountId}")
        val acc = toAccount(accountBo)
        val accSetting = toAccountSetting(accountSettingBo)
        // Set before either branch, so the account is stored as logged in whether it is updated or
        // inserted.
        acc.isLogin = 1
        if (account != null) {
            acc.updateRows()
        } else {
            acc.insertRecord()
        }
        val accountSetting = ModelDao.getDao(AccountSetting::class.java).queryOne("`accountID`=${accountSettingBo.accountId}")
        if (accountSetting != null) {
            accSetting.updateRows()
        } else {
            accSetting.insertRecord()
        }
    }

    fun saveAsPrimary(accountBo: AccountBo, accountSettingBo: AccountSettingBo) {
        val acc = toAccount(accountBo)
        val accSetting = toAccountSetting(accountSettingBo)
        acc.isPrimary = 1
        acc.isLogin = 1
        val account = ModelDao.getDao(Account::class.java).queryOne("`accountID`=${accountBo.accountId}")
        if (account != null) {
            // isPrimary is set to 0 through ModelDao before acc.updateRows() writes this account with
            // isPrimary = 1.
            val values = ContentValues()
            values.put("isPrimary", 0)
            ModelDao.getDao(Account::class.java).update2(values)
            acc.updateRows()
            accSetting.updateRows()
        } else {
            ModelDao.getDao(Account::class.java).delete3()
            ModelDao.getDao(AccountSetting::class.java).delete3()
            acc.insertRecord()
            accSetting.insertRecord()
        }
        // Cleared rather than set to acc, so the next getPrimaryAccount reloads the row as the
        // database holds it.
        primaryAccount = null
    }

    fun logout() {
        val account = getPrimaryAccount() ?: return
        // Clearing the cache first makes the next getPrimaryAccount query again, and that query
        // requires isLogin=1, so this account is no longer returned once the update lands. Only
        // the isLogin column is written.
        primaryAccount = null // invalidate cache
        account.isLogin = 0
        ModelDao.getDao(Account::class.java).updateModel(account, arrayOf("isLogin"))
    }
}
