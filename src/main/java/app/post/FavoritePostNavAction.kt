/*
 * Navigation directions that fire R.id.humuus2FavoritePostAction and pass scrollToPosition as an
 * Int argument under the same key, while toString prints the Humuus2 action name.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class FavoritePostNavAction(val scrollToPosition: Int) : NavDirections {
    override fun getActionId() = R.id.humuus2FavoritePostAction

    override fun getArguments() = Bundle().apply {
        putInt("scrollToPosition", this@FavoritePostNavAction.scrollToPosition)
    }

    override fun toString() = "Humuus2FavoritePostAction(scrollToPosition=$scrollToPosition)"
}
