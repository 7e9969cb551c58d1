/*
 * Navigation action that hands a topic id string to its destination. Two instances are equal
 * exactly when their topic ids match.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class TopicPostPreviewAction(
    public val topicId: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2TopicPostPreviewAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // The key is "topicID", not the property name topicId.
            result.putString("topicID", this.topicId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is TopicPostPreviewAction) return false
        if(this.topicId != other.topicId) return false
        return true
    }

    public override fun hashCode(): Int {
        // The hash is the topic id's own hash, which is consistent with equals.
        var result = topicId.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2TopicPostPreviewAction(topicID=$topicId)"
}
