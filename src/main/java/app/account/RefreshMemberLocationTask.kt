/*
 * Stores the app's current location on the member repository, then passes its coordinates to
 * initMemberMessage; both are null when no location came back.
 */
package app.account

import com.solranor.humuus.App
import app.util2.getAmapLocation

suspend fun refreshMemberLocationTask(viewModel: PersonalViewModel) {
    val app = App.instance
    val lng = app.getAmapLocation()

    viewModel.memberRepository.value.location = lng

    viewModel.memberRepository.value.initMemberMessage(
        lng?.longitude, lng?.latitude
    )
}
