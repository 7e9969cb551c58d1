/*
 * Sends a notify count through the view model's repository, then posts a contact-list request for
 * the session and acts on the server's result code. Code 0 logs the account out and code 1 shows
 * the returned error message; a failed request or any other code does nothing.
 */
package app.account2

import app.api2.ContactListRequest
import app.event.ApiResult
import app.event.Http
import app.util2.AccountSwitcher
import notification.NotificationRepository

class CommitAccountCancellationCoroutine constructor(
        private val viewModel: AccountCancellationVerifyViewModel
) {

    suspend fun invoke(){
        // The cast throws ClassCastException if the view model's repository is not a
        // NotificationRepository.
        val repository = viewModel.accountRepository as NotificationRepository
        repository.sendNotifyCount()


        val r = ContactListRequest(viewModel.sessionId, 0, null)
        val result = Http.postForJSONObject(r)
        if (result !is ApiResult.Success) {
            return
        }
        // getInt throws if the response has no integer "result" field.
        val errno = result.data.getInt("result")
        when (errno) {
            0 -> {
                AccountSwitcher.logoutAccount(true)
            }
            1 -> {
                val errorMessage = result.data.getString("error_message")
                viewModel.errorMessage.value = errorMessage
            }
        }
    }



}
