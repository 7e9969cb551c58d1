/*
 * Navigation directions to the old-feed destination, carrying offsetID as a string argument.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class Humuus2OldFeedAction(private val offsetID: String) : NavDirections {

    override fun getActionId(): Int {
        return R.id.humuus2OldFeedAction
    }

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key "offsetID" must match the name the destination reads.
        result.putString("offsetID", this.offsetID)
        return result
    }
}
