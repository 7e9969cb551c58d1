/*
 * On completion, rewinds the player to the start and plays again, looping forever.
 */
package gallery

import android.media.MediaPlayer

object LoopCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.seekTo(0)
        mp.start()
    }
}
