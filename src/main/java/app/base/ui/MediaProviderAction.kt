/*
 * Navigation action that passes one MediaRequest to its destination. It chooses how the request is
 * stored in the Bundle from the request's class.
 */
package app.base.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import java.io.Serializable

public class MediaProviderAction(
    public val mediaRequest: MediaRequest
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2MediaProviderAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            // The test uses MediaRequest's declared class rather than the runtime instance, so the
            // branch is the same on every call. Parcelable is tried first, so a class implementing
            // both is stored as a Parcelable.
            if(Parcelable::class.java.isAssignableFrom(MediaRequest::class.java)) {
                result.putParcelable("mediaRequest", this.mediaRequest as Parcelable)
            } else if(Serializable::class.java.isAssignableFrom(MediaRequest::class.java)) {
                result.putSerializable("mediaRequest", this.mediaRequest as Serializable)
            } else {
                // Reaching this branch makes getArguments fail at navigation time, not when the
                // action is constructed.
                throw UnsupportedOperationException(MediaRequest::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is MediaProviderAction) return false
        // Equality delegates to MediaRequest's own equals.
        if(this.mediaRequest != other.mediaRequest) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = mediaRequest.hashCode()
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2MediaProviderAction(mediaRequest=$mediaRequest)"
}
