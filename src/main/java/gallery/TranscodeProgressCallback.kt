/*
 * Forwards each progress value, narrowed from Double to Float, to the "transcode" progress label.
 */
package gallery

import com.solranor.humuus.componet.updateProgressLabel

class TranscodeProgressCallback(private val viewModel: MediaListViewModel) : (Double) -> Unit  {

    override fun invoke(progress : Double) {
        updateProgressLabel("transcode", progress.toFloat())
    }
}
