/*
 * Navigation directions that fire R.id.humuus2MarkedPostAction and pass scrollToPosition as an Int
 * argument under the same key, while toString prints the Humuus2 action name.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class MarkedPostNavAction(val scrollToPosition: Int) : NavDirections {
    override fun getActionId() = R.id.humuus2MarkedPostAction

    override fun getArguments() = Bundle().apply {
        putInt("scrollToPosition", this@MarkedPostNavAction.scrollToPosition)
    }

    override fun toString() = "Humuus2MarkedPostAction(scrollToPosition=$scrollToPosition)"
}
