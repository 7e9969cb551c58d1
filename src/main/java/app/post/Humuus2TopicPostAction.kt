/*
 * Navigation directions for the humuus2TopicPostAction action, packing the scroll position and
 * topic into a Bundle under the keys scrollToPosition and topic.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

data class Humuus2TopicPostAction(
    val scrollToPosition: Int,
    val topic: String
) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2TopicPostAction

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("scrollToPosition", this.scrollToPosition)
        result.putString("topic", this.topic)
        return result
    }
}
