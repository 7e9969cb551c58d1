package app.stream

import app.util2.DateFormatter
import com.solranor.humuus.mediaviewer.LargeVideoView

/** The player's position, each second, on the viewer's seek bar and time label, unless the user is dragging it. */
class PositionUpdater(private val view: LargeVideoView) : (Long) -> Unit {
    override fun invoke(position: Long) {
        if (view.seeking) return
        view.seekBar.progress = position.toInt()
        view.currentTimeLabel.text = DateFormatter.formatDuration(position)
    }
}
