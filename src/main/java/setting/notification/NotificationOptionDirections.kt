/*
 * Navigation directions whose argument Bundle carries the category under the key "category" for
 * the action that its id names.
 */
package setting.notification

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class NotificationOptionDirections(val category: String) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2NotificationOptionAction
    override fun getArguments() = Bundle().apply { putString("category", category) }
    override fun toString(): String = "Humuus2NotificationOptionAction(category=$category)"
}
