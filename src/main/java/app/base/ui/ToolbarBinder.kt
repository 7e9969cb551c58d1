package app.base.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.listeners.PanelClickListener
import com.solranor.humuus.BaseFragment
import com.solranor.imgs.R

/**
 * Binds a fragment's `Toolbar` and makes it the activity's support action bar.
 */
class ToolbarBinder(@JvmField val fragment: BaseFragment) {
    /**
     * Null counts as yes; only an explicit false keeps the toolbar from becoming the action bar.
     */
    var shouldShowActionBar: (() -> Boolean)? = null

    fun bindToolbar(root: View) {
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        val activity = fragment.requireActivity()
        if (activity is AppCompatActivity) {
            // The toolbar becomes the support action bar unless shouldShowActionBar says no
            if (shouldShowActionBar?.invoke() != false) {
                activity.setSupportActionBar(toolbar)
            }
        }

        // Lets the fragment take part in the options menu of the action bar.
        fragment.setHasOptionsMenu(true)

        // Navigation clicks go to a PanelClickListener that receives this binder.
        toolbar.setNavigationOnClickListener(PanelClickListener(this))
    }
}
