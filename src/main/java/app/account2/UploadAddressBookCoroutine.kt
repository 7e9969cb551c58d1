/*
 * Turns on the address-book privacy scope, asks for contacts permission, and uploads the contacts.
 * It keeps a marker of what was uploaded and drives the view model's loading and message LiveData.
 */
package app.account2

import android.Manifest
import app.api2.AccountInfoRequest
import app.base.ui.SingleEvent
import app.event.ApiResult
import app.event.Http
import app.listeners.HumuusUtils
import app.privacy.PrivacyRepository
import app.util2.getContacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class UploadAddressBookCoroutine(
    private val viewModel: VerifyBaseViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; invoke just runs the same steps as run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.loading.value = true
        val privacyRepository: PrivacyRepository = viewModel.repository
        // A null status means the scope was not set: the flow stops without asking for permission,
        // but the message event is still sent.
        val status = privacyRepository.setAddressBookScope(true)
        when (status) {
            null -> {
                viewModel.loading.value = false
                viewModel.messageData.value = SingleEvent(Unit)
                return
            }
            else -> {
                // Loading is turned off before the permission prompt, so no spinner shows while
                // the dialog is open.
                viewModel.loading.value = false
                val permissions = arrayOf(Manifest.permission.READ_CONTACTS)
                val allow = viewModel.askPermission(null, false, null, *permissions)
                if (allow) {
                    viewModel.loading.value = true
                    val contacts = withContext(Dispatchers.IO) {
                        getContacts()
                    }
                    // The saved marker is the contact list's hashCode. It is stored only after the
                    // upload succeeds.
                    val md5Value = contacts.hashCode()
                    val bo = AccountInfoRequest(contacts)
                    val data = Http.postForString(bo)
                    viewModel.loading.value = false
                    if (data is ApiResult.Success) {
                        HumuusUtils.setSetting("upload_address_book", md5Value)
                    }
                }
                // Sent whether permission was denied or the upload failed, so the screen always
                // gets a signal that the flow ended.
                viewModel.messageData.value = SingleEvent(Unit)
            }
        }
    }
}
