/*
 * Navigation directions for the mark-review action. They carry one Int that is put in the argument
 * bundle under scrollToPosition. Equality and hash depend only on that position.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class MarkReviewPostDirections(val scrollToPosition: Int) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2MarkReviewPostAction
    override fun getArguments(): Bundle = Bundle().apply {
        putInt("scrollToPosition", scrollToPosition)
    }

    override
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarkReviewPostDirections) return false
        if (scrollToPosition != other.scrollToPosition) return false
        return true
    }

    override
    fun hashCode(): Int {
        // The position itself is the hash, so 7 hashes to 7. Equal instances always share a hash.
        return scrollToPosition
    }

    override
    fun toString(): String {
        return "Humuus2MarkReviewPostAction(scrollToPosition=$scrollToPosition)"
    }

}
