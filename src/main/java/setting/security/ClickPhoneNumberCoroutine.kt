/*
 * Fetches a level-one session for the phone entry and stores its id on the view model.
 */
package setting.security

import app.api2.Level2
import app.base.ui.SingleEvent
import app.util2.hasText
import com.solranor.imgs.R

internal suspend fun SecuritySettingViewModel.clickPhoneNumber(){
    // When the request fails, fetchSessionInfo returns null, so nothing is stored or emitted.
    fetchSessionInfo(Level2.LevelOne)?.also { (sessionId,_,_)->
        this.sessionID = sessionId
        if(mobileValue.value.hasText()){
            phoneEvent.value = SingleEvent(R.string.humuus_change_phone)
        }else{
            phoneEvent.value = SingleEvent(R.string.humuus_set_phone)
        }
    }
}
