package app.util2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.solranor.imgs.R

/**
 * The sign-up screen for each step number that the server's "next_step" names after a sign-up
 * field is saved: 1 nickname, 2 password, 3 birthday, 4 gender, 5 username, 6 profile picture.
 * (Step 99, all saved, never comes here: the saving view model completes the sign-up itself.)
 */
fun signStepDestination(step: Int): Int = when (step) {
    1 -> R.id.humuusSetNickNameDest
    2 -> R.id.humuusSetPasswordDest
    3 -> R.id.humuusSetBirthdayDest
    4 -> R.id.humuusSetGenderDest
    5 -> R.id.humuusSetUsernameDest
    6 -> R.id.humuusSetProfileDest
    else -> throw IllegalArgumentException("Unknown sign-up step $step")
}

/** Opens the sign-up screen of step, handing it the sign-up session under "sessionID". */
fun NavController.navigateToSignStep(step: Int, sessionId: String, navOptions: NavOptions? = null) {
    val args = Bundle()
    args.putString("sessionID", sessionId)
    navigate(signStepDestination(step), args, navOptions)
}
