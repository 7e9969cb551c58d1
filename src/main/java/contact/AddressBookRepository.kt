/*
 * Decides, when constructed, whether the device address book still needs uploading, and uploads it
 * on request. The init block reads the primary account's AccountSetting row and the READ_CONTACTS
 * permission. It sets uploadNeeded to true when the setting is not 1 or the permission is missing;
 * otherwise uploadNeeded stays without a value. uploadAddressBook posts the contacts only when
 * forced or when their hash differs from the stored one.
 */
package contact

import account.store.AccountRepository
import androidx.lifecycle.MutableLiveData
import app.api2.AccountInfoRequest
import app.base.ui.MainActivityHolder
import app.data.factory.Repository
import app.database.ModelDao
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.permission.PermissionChecker
import android.Manifest
import app.permission.Permission
import app.util2.Logger2
import app.util2.getContacts
import com.solranor.humuus.data.dbmodel.AccountSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddressBookRepository : Repository {
    
    val uploadNeeded = MutableLiveData<Boolean>()

    init {
        Logger2("AddressBookRepository")
        val userID = AccountRepository.getPrimaryAccount()?.accountID
        val setting = ModelDao.getDao(AccountSetting::class.java)
            .queryOne("`accountID`=$userID") as AccountSetting?
        val selectColumn = setting?.addressBook

        // an address book setting of 1 means it has already been uploaded
        val uploaded: Boolean = if (selectColumn == null) {
            false
        } else {
            // For example, an addressBook of 1 counts as uploaded, while 0 or 2 does not.
            1 == selectColumn.toInt()
        }
        val hasPermission = PermissionChecker.hasPermission(
            MainActivityHolder.mainActivity,
            Permission.fromManifestPermission(Manifest.permission.READ_CONTACTS)
        )

        if (!uploaded || !hasPermission) {
            // LiveData.setValue must run on the main thread, so this repository has to be
            // constructed there.
            uploadNeeded.value = true
        }
    }

    suspend fun uploadAddressBook(force: Boolean) {
        val contacts = withContext(Dispatchers.IO) {
            getContacts()
        }

        // The stored setting defaults to 0, so the first non-forced call posts unless the contacts
        // hash is exactly 0.
        val hash = contacts.hashCode()
        if (force || HumuusUtils.getIntSetting("upload_address_book", 0) != hash) {
            val result = Http.postForString(AccountInfoRequest(contacts))
            if (result is ApiResult.Success) {
                // The hash is stored only after a successful post, so a failed request is retried
                // on the next non-forced call.
                HumuusUtils.setSetting("upload_address_book", hash)
                uploadNeeded.value = false
            }
        }
    }

    /**
     * There is no state to release.
     */
    override fun release() {
    }
}
