package app.stream

import android.os.Handler
import app.util2.Logger2
import com.google.android.exoplayer2.Player

// Reports the player's current position to the listener once a second.
class ProgressTracker(
    private val player: Player,
    var listener: ((currentPosition: Long) -> Unit)?
) : Runnable {
    private val logger = Logger2("ProgressTracker")
    /**
     * Handler() binds to the Looper of the constructing thread, so the tracker must be created on
     * a thread that has one.
     */
    val handler = Handler()
    init {
        handler.post(this)
    }

    override fun run() {
        val currentPosition = player.currentPosition
        listener?.invoke(currentPosition)
        // Posting itself again makes the report repeat every 1000 ms.
        handler.postDelayed(this, 1000)
    }

}
