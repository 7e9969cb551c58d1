/*
 * A click handler that opens a profile for the post's resolved account. It goes to that user's
 * detail screen when the account differs from the signed-in one. Otherwise it takes the
 * personal-detail action.
 */
package app.post

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import account.store.AccountRepository
import app.base.ui.SomeoneDetailAction
import app.model.PostBo
import app.post.util.PostSettingsResolver
import app.util2.findNavController2
import com.solranor.imgs.R

class PersonalDetailNavigation(private val viewModel: BasePostViewModel, private val item: PostBo, private val fragment: Fragment) : Function1<View, Unit> {
    override fun invoke(noName_0: View) {
        val uid = PostSettingsResolver.resolve(item, viewModel.accounts)?.accountID
        // A null uid, which happens when the resolver finds no account, also leads to the
        // personal-detail action.
        fragment.findNavController2()
                .navigate(if (uid != null && uid != AccountRepository.getPrimaryAccount()?.accountID) SomeoneDetailAction(uid)
                else ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
    }
}
