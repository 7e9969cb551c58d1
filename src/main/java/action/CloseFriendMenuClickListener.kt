package action

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.solranor.humuus.contact.CloseFriendFragment

/**
 * Hands the close-friend screen's toolbar menu clicks to the fragment.
 */
class CloseFriendMenuClickListener(private val fragment: CloseFriendFragment) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = fragment.handleMenuItem(item)
}
