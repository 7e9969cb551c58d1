/*
 * Navigation directions for humuusGlobal2LocationPostPreviewAction that pass a LocationBo as the
 * "location" argument; equality and hashing defer to LocationBo's own equals and hashCode.
 */
package app.base.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R
import java.io.Serializable

class Global2LocationPostPreviewDirections(val location: LocationBo) : NavDirections {
    override fun getActionId(): Int = R.id.humuusGlobal2LocationPostPreviewAction

    override fun getArguments ()= Bundle().apply {
        with(location) {
            when {
                // The check runs on the LocationBo class rather than on the instance, and
                // Parcelable is tried first, so a class implementing both is stored as a
                // Parcelable; a class implementing neither makes every getArguments call throw
                // UnsupportedOperationException.
                Parcelable::class.java.isAssignableFrom(LocationBo::class.java) -> putParcelable("location", this as Parcelable)
                Serializable::class.java.isAssignableFrom(LocationBo::class.java) -> putSerializable("location", this as Serializable)
                else -> throw UnsupportedOperationException(LocationBo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    override fun equals (other: Any?): Boolean {
        if (this === other) return true
        if (other !is Global2LocationPostPreviewDirections) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode () = location.hashCode()

    override fun toString (): String= "HumuusGlobal2LocationPostPreviewAction(location=${location})"
}
