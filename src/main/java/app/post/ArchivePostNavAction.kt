/*
 * Navigation directions that fire R.id.humuus2ArchivePostAction and pass scrollToPosition as an
 * Int argument under the same key, while toString prints the Humuus2 action name.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class ArchivePostNavAction(val scrollToPosition: Int) : NavDirections {
    override fun getActionId() = R.id.humuus2ArchivePostAction

    override fun getArguments() = Bundle().apply {
        putInt("scrollToPosition", this@ArchivePostNavAction.scrollToPosition)
    }

    override fun toString() = "Humuus2ArchivePostAction(scrollToPosition=$scrollToPosition)"
}
