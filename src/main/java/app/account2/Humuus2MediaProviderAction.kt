/*
 * Navigation action that carries one MediaRequest under "mediaRequest". getArguments stores it as
 * a Parcelable or a Serializable, depending on which interface the MediaRequest class implements,
 * and throws UnsupportedOperationException if it implements neither.
 */
package app.account2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import java.io.Serializable

internal data class Humuus2MediaProviderAction(
  val mediaRequest: MediaRequest
) : NavDirections {
  override fun getActionId(): Int = R.id.humuus2MediaProviderAction

  override fun getArguments(): Bundle {
    val result = Bundle()
    // The check is made on the declared MediaRequest class, not on the runtime instance.
    if (Parcelable::class.java.isAssignableFrom(MediaRequest::class.java)) {
      result.putParcelable("mediaRequest", this.mediaRequest as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MediaRequest::class.java)) {
      result.putSerializable("mediaRequest", this.mediaRequest as Serializable)
    } else {
      throw UnsupportedOperationException(MediaRequest::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }
}
