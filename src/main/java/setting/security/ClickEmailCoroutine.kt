/*
 * Fetches a level-three session for the email entry and stores its id on the view model.
 */
package setting.security

import app.api2.Level2
import app.base.ui.SingleEvent
import app.util2.hasText
import com.solranor.imgs.R

suspend fun SecuritySettingViewModel.clickEmail(){
    // When the request fails, fetchSessionInfo returns null, so nothing is stored or emitted.
    fetchSessionInfo(Level2.LevelThree)?.also { (sessionId,_,_) ->
        this.sessionID = sessionId
        if(emailValue.value.hasText()){
            emailEvent.value = SingleEvent(R.string.humuus_change_email)
        }else{
            emailEvent.value = SingleEvent(R.string.humuus_set_email)
        }
    }
}
