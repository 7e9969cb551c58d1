/*
 * Handles a mark click: a mark of the handled type carries an account id in target. It opens the
 * own-profile page when that id matches the primary account, and SomeoneDetailAction otherwise.
 */
package app.post

import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.base.ui.SomeoneDetailAction
import account.store.AccountRepository
import app.model.MarkBo
import app.util2.findNavController2
import com.solranor.imgs.R

class PersonalDetailNavigator(private val fragment: Fragment) : (MarkBo) -> Unit {
    override fun invoke(button: MarkBo) {
        // mark type that opens a personal detail page
        if (button.type == 10000) {
            val someone = button.target.toLong()
            val navController = fragment.findNavController2()
            val self = AccountRepository.getPrimaryAccount()

            // With no primary account, self is null, so the comparison fails and the other
            // person's page opens.
            val navTo: NavDirections =
                if (someone == self?.accountID) ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                else SomeoneDetailAction(someone)
            navController.navigate(navTo)
        }
    }
}
