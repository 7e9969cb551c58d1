package app.ui.action

import android.util.Log
import com.google.android.exoplayer2.AudioFocusManager

/**
 * The audio focus handling of ExoPlayer's own AudioFocusManager, moved here from
 * ViewActionRunnable (kind 0 there). It calls the library's package-private class under decompiled
 * names, which no API of the library exposes, and nothing in the app creates it, so this file stays
 * out of the build.
 */
class AudioFocusChangeRunnable(val target: AudioFocusManager.a_2, val argument: Int) : Runnable {
    override fun run() {
                    val manager = (target as AudioFocusManager.a_2).`this$0`
                    when (argument) {
                        -3, -2 -> {
                            // -2 skips the attribute check and always reaches the two calls below;
                            // -3 reaches them only with matching attributes.
                            if (argument != -2) {
                                // Without matching attributes a transient loss only ducks
                                val attributes = manager.d
                                if (attributes == null || attributes.a != 1) {
                                    manager.c(3)
                                    return
                                }
                            }
                            manager.b(0)
                            manager.c(2)
                        }
                        -1 -> {
                            manager.b(-1)
                            manager.a()
                        }
                        1 -> {
                            manager.c(1)
                            manager.b(1)
                        }
                        else -> Log.w("AudioFocusManager", "Unknown focus change type: $argument")
                    }
    }
}
