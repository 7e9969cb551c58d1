package sign

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of InputPhone4SignFragment: the session that registering the device opened. */
data class Position(val sessionId: String) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): Position {
      bundle.classLoader = Position::class.java.classLoader
      val __sessionID = bundle.getString("sessionID")
          ?: throw IllegalArgumentException("Required argument \"sessionID\" is missing or null")
      return Position(__sessionID)
    }
  }
}
