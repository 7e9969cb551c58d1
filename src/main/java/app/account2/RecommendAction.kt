/*
 * Navigation direction that passes an integer scene to its destination under the key "scene". Two
 * instances are equal when their scenes match.
 */
package app.account2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class RecommendAction(
        val scene: Int
): NavDirections {
    override fun getActionId(): Int = R.id.humuus2RecommendAction
    override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("scene", this.scene)
            return result
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendAction) return false
        return scene == other.scene
    }

    /**
     * The hash is the scene value itself, so scene 5 hashes to 5.
     */
    override fun hashCode(): Int = scene

    override fun toString(): String = "Humuus2RecommendAction(scene=$scene)"
}
