/*
 * Rebuilds the chat screen's navigation arguments from a Bundle and requires both a session type
 * and a session id.
 */
package app.chat

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChatFragmentArgs(
    val sessionType: Int,
    val sessionID: Long,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = ChatFragmentArgs::class.java.classLoader
            val __sessionType : Int
            // containsKey is checked first because getInt returns 0 for an absent key, which could
            // not be told apart from a real 0.
            if (bundle.containsKey("sessionType")) {
                __sessionType = bundle.getInt("sessionType")
            } else {
                throw IllegalArgumentException("Required argument \"sessionType\" is missing and does not have an android:defaultValue")
            }
            val __sessionID : Long
            if (bundle.containsKey("sessionID")) {
                __sessionID = bundle.getLong("sessionID")
            } else {
                throw IllegalArgumentException("Required argument \"sessionID\" is missing and does not have an android:defaultValue")
            }
            return ChatFragmentArgs(__sessionType, __sessionID)
        }
    }
}
