/*
 * Routes a click from one of two dialogs to that dialog's parent fragment. The constructor used
 * sets a type tag, and onClick casts the stored target back to match it. For the mute dialog it
 * starts the parent view model's mute-and-unfollow on the view model scope. For the account
 * removal dialog it hands the dialog's tag to the parent as text.
 */
package app.post

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.componet.TextCallback
import com.solranor.humuus.post.BasePostFragment
import com.solranor.humuus.sign.RemoveAccountDialog
import kotlinx.coroutines.launch

class DialogClickListener : DialogInterface.OnClickListener {

    constructor(target: BasePostFragment.MuteUnFollowDialog) : super() {
        type = 0
        this.target = target
    }

    /**
     * 0 for the mute dialog and 1 for the removal dialog; onClick sends any value other than 0 to
     * the removal branch.
     */
    private val type: Int
    private val target: Any

    constructor(target: RemoveAccountDialog) : super() {
        type = 1
        this.target = target
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.type) {
            0 -> {
                val target = this.target as BasePostFragment.MuteUnFollowDialog
                // This cast throws if the dialog is hosted by any other fragment type.
                val canUnFollow = target.parentFragment as BasePostFragment
                val viewModel = canUnFollow.getViewModel()
                val post = viewModel.currentPost
                if (post != null) {
                    viewModel.viewModelScope.launch {
                        viewModel.muteAndUnFollow(post)
                    }
                }
                // Dismissal does not wait for the launched coroutine to finish.
                dialog.dismiss()
            }
            else -> {
                val target = this.target as RemoveAccountDialog
                val parent = target.parentFragment
                if (parent is TextCallback) {
                    parent.onText(target.tag.orEmpty())
                }
                dialog.dismiss()
            }
        }
    }
}
