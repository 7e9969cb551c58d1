package app.ui.action

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.solranor.imgs.R
import com.solranor.media.PreviewFragment

/**
 * Menu clicks of the screens that pass themselves in; each constructor fixes kind for its target.
 */
class MenuItemClickListener private constructor(private val kind: Int, private val target: Any) :
    Toolbar.OnMenuItemClickListener {

    /** The capture preview: Done hands the previewed media on. */
    constructor(fragment: PreviewFragment) : this(0, fragment)

    override fun onMenuItemClick(item: MenuItem): Boolean = when (kind) {
        else -> {
            val fragment = target as PreviewFragment
            if (item.itemId == R.id.doneAction) {
                fragment.viewModel.publish()
                true
            } else false
        }
    }
}
