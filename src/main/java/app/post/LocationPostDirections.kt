/*
 * Navigation directions that carry a scroll position and a location ID to the location post
 * action, pack both into the argument bundle and compare by value.
 */
package app.post

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class LocationPostDirections(
    private val scrollToPosition: Int,
    private val locationId: String
) : NavDirections {
    override fun getActionId(): Int = R.id.humuus2LocationPostAction

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("scrollToPosition", this.scrollToPosition)
        // The bundle key is spelled locationID, not the property name.
        result.putString("locationID", this.locationId)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as LocationPostDirections

        if (scrollToPosition != other.scrollToPosition) return false
        if (locationId != other.locationId) return false

        return true
    }

    override fun hashCode(): Int {
        // An Int's hashCode is its own value, so a scrollToPosition of 3 becomes 93 before the
        // ID's hash is added on the next line.
        var result = scrollToPosition.hashCode()
        result = 31 * result + locationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Humuus2LocationPostAction(scrollToPosition=$scrollToPosition, locationID=$locationId)"
    }
}
