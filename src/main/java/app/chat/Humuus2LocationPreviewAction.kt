/*
 * Navigation direction to the location preview destination, packing the LocationBo into a Bundle
 * under the key "location".
 */
package app.chat

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solranor.humuus.data.bo.LocationBo
import com.solranor.imgs.R
import java.io.Serializable

data class Humuus2LocationPreviewAction(val location: LocationBo) : NavDirections {
    override fun getActionId(): Int {
        return R.id.humuus2LocationPreviewAction
    }

    override fun getArguments(): Bundle {
        val __result = Bundle()
        // The check runs on the LocationBo class, not the instance: Parcelable wins over
        // Serializable, and a class implementing neither throws UnsupportedOperationException each
        // time arguments are built.
        if (Parcelable::class.java.isAssignableFrom(LocationBo::class.java)) {
            __result.putParcelable("location", this.location as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LocationBo::class.java)) {
            __result.putSerializable("location", this.location as Serializable)
        } else {
            throw UnsupportedOperationException(LocationBo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __result
    }
}
