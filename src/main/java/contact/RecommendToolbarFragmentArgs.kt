/*
 * Reads the required scene argument from a navigation bundle into a typed args object.
 */
package contact

import android.os.Bundle
import androidx.navigation.NavArgs
import app.account.BundleHelper

public data class RecommendToolbarFragmentArgs(
  public val scene: Int
) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecommendToolbarFragmentArgs {
      val __scene : Int
      // A missing scene key throws IllegalArgumentException, because the argument has no default.
      if (BundleHelper.containsKeyWithClassLoader(bundle, "bundle", RecommendToolbarFragmentArgs::class.java, "scene")) {
        __scene = bundle.getInt("scene")
      } else {
        throw IllegalArgumentException("Required argument \"scene\" is missing and does not have an android:defaultValue")
      }
      return RecommendToolbarFragmentArgs(__scene)
    }
  }
}
