/*
 * Navigation directions for humuusGlobal2FriendAction that carry initSelectedTab (default 1) as an
 * Int argument; equality, hashing and toString all depend on that value alone.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class Global2FriendDirections(val initSelectedTab: Int = 1) : NavDirections {
    override fun getActionId(): Int = R.id.humuusGlobal2FriendAction

    override fun getArguments ()= Bundle().apply {
        putInt("initSelectedTab", initSelectedTab)
    }

    override fun equals (other: Any?): Boolean {
        if (this === other) return true
        if (other !is Global2FriendDirections) return false
        if (initSelectedTab != other.initSelectedTab) return false

        return true
    }

    /**
     * The tab index itself serves as the hash, so equal directions hash alike.
     */
    override fun hashCode () = initSelectedTab

    override fun toString (): String= "HumuusGlobal2FriendAction(initSelectedTab=${initSelectedTab})"
}
