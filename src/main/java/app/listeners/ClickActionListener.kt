/*
 * Handles clicks for five screens, and each screen binds through its own constructor, which
 * records a kind code together with the screen. On click the code picks one action: save an image
 * of a credential, show a warning dialog, open follow requests, start an unfavorite coroutine, or
 * go to email sign-in with the current session id.
 */
package app.listeners

import android.view.View
import androidx.core.view.drawToBitmap
import androidx.lifecycle.viewModelScope
import app.base.ui.MainActivityHolder
import app.post.UnFavoriteCoroutine
import app.util2.findNavController2
import com.solranor.humuus.componet.WarningDialog
import com.solranor.humuus.credential.CredentialDetailFragment
import com.solranor.humuus.member.MemberCenterFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.humuus.post.FavoritePostPreviewFragment
import com.solranor.humuus.sign.InputPhone4SignFragment
import com.solranor.imgs.R
import credential.saveCredential
import kotlinx.coroutines.launch
import app.account2.InputEmail4SignInAction

class ClickActionListener private constructor(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    constructor(target: CredentialDetailFragment) : this(1, target)
    constructor(target: MemberCenterFragment) : this(2, target)
    constructor(target: NotificationCenterFragment) : this(3, target)
    constructor(target: FavoritePostPreviewFragment) : this(4, target)
    constructor(target: InputPhone4SignFragment) : this(5, target)

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val target = this.target as CredentialDetailFragment
                // The bitmap is captured at click time, before the coroutine starts. The !! throws
                // if the fragment has no view or the view has no credential container, and
                // drawToBitmap throws unless the container is laid out.
                val bitmap = target.view?.findViewById<View>(R.id.credentialContainer)!!.drawToBitmap()
                val viewModel = target.viewModel
                // When no main activity is held, both strings fall back to empty text through
                // orEmpty, so saveCredential always gets non-null arguments.
                val description =
                    MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage_description)
                val permission = MainActivityHolder.mainActivity?.getString(R.string.humuus_permission_for_storage)
                // The save runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch {
                    viewModel.saveCredential(description.orEmpty(), permission.orEmpty(), bitmap)
                }
            }
            2 -> {
                val target = this.target as MemberCenterFragment
                WarningDialog(
                    target.requireContext().getString(R.string.humuus_send_messages_to_strangers_warning)
                ).show(target.childFragmentManager, null)
            }
            3 -> {
                val target = this.target as NotificationCenterFragment
                target.findNavController2().navigate(R.id.humuus2FollowRequestAction)
            }
            4 -> {
                val target = this.target as FavoritePostPreviewFragment
                val viewModel = target.viewModel
                // checkableState is set before the launch, so observers see true before
                // UnFavoriteCoroutine runs as the launched block with a null second argument.
                viewModel.checkableState.value = true
                viewModel.viewModelScope.launch(block = UnFavoriteCoroutine(viewModel, null))
            }
            else -> {
                // Kind 5 ends up here, and the session id from the fragment's nav args is carried
                // into the email sign-in direction.
                val target = this.target as InputPhone4SignFragment
                val direction = InputEmail4SignInAction(target.navArgs.sessionId)
                target.findNavController2().navigate(direction)
            }
        }
    }
}
