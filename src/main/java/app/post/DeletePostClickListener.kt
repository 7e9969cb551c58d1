/*
 * Handles the confirm click of the delete-post dialog. It launches DeletePostCoroutine for the
 * parent fragment's current post in the view model's scope, then dismisses the dialog.
 */
package app.post

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.post.BasePostFragment
import kotlinx.coroutines.launch

class DeletePostClickListener(
    private val dialog: BasePostFragment.DeletePostDialog
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val parentFragment = dialog.parentFragment
        with(parentFragment as BasePostFragment) {
            val post = getViewModel().currentPost
            // Without a current post nothing is deleted, but the dialog still closes.
            if (post != null) {
                getViewModel().viewModelScope.launch {
                    DeletePostCoroutine(getViewModel(), post)()
                }
            }
        }
        di.dismiss()
    }
}
