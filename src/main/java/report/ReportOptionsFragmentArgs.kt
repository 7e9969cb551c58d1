/*
 * Reads the report options screen's navigation arguments out of a Bundle, requiring a non-null
 * reportID string and a scene int, and throws IllegalArgumentException when either is missing.
 */
package report

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportOptionsFragmentArgs(
    val reportID: String,
    val scene: Int
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportOptionsFragmentArgs {
            bundle.classLoader = ReportOptionsFragmentArgs::class.java.classLoader
            val __reportID : String?
            if (bundle.containsKey("reportID")) {
                __reportID = bundle.getString("reportID")
                // A key that is present but holds null is rejected just like a missing key.
                if (__reportID == null) {
                    throw IllegalArgumentException("Argument \"reportID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reportID\" is missing and does not have an android:defaultValue")
            }
            val __scene : Int
            if (bundle.containsKey("scene")) {
                // Only the key's presence is checked, and Bundle.getInt yields 0 if the key holds
                // a value of another type.
                __scene = bundle.getInt("scene")
            } else {
                throw IllegalArgumentException("Required argument \"scene\" is missing and does not have an android:defaultValue")
            }
            return ReportOptionsFragmentArgs(__reportID, __scene)
        }
    }
}
