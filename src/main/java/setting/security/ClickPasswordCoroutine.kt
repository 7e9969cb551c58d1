/*
 * Fetches a level-two session, copies its id, phone and email onto the view model, and emits the
 * change-password prompt.
 */
package setting.security

import app.api2.Level2
import app.base.ui.SingleEvent
import com.solranor.imgs.R

suspend fun SecuritySettingViewModel.clickPassword() {
    fetchSessionInfo(Level2.LevelTwo)?.also { (sessionId,phone,email) ->
        this.sessionID = sessionId
        phoneNumber = phone
        this.email = email
        passwordEvent.value = SingleEvent(R.string.humuus_change_password)
    }
}
