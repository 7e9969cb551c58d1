/*
 * Handles a click in the mute dialog by launching a MutePostJob for the hosting fragment's current
 * post in the view model's scope.
 */
package app.post

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.post.BasePostFragment
import kotlinx.coroutines.launch

class MutePostDialogClickListener(private val dialog: BasePostFragment.MutePostDialog) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        // Assumes the dialog is a child of a BasePostFragment; any other parent makes this cast
        // throw.
        val frg = dialog.parentFragment as BasePostFragment
        with (frg.getViewModel()) {
            // With no current post, nothing is launched, but the dialog is still dismissed.
            currentPost?.let { post ->
                viewModelScope.launch {
                    MutePostJob(this@with, post).run()
                }
            }
        }
        // Dismisses at once, without waiting for the launched job to finish.
        di.dismiss()
    }
}
