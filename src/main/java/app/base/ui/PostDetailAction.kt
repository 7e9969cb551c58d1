/*
 * Navigation action carrying a single post id string, compared and hashed by that id only.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

public class PostDetailAction(
    public val postId: String
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2PostDetailAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // Stored under "postID", so the destination has to read the same key.
            result.putString("postID", this.postId)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is PostDetailAction) return false
        if(this.postId != other.postId) return false
        return true
    }

    public override fun hashCode(): Int {
        // The hash is the id string's own hash, which is consistent with equals.
        var result = postId.hashCode()
        return result
    }

    public override fun toString(): String = "HumuusGlobal2PostDetailAction(postID=$postId)"
}
