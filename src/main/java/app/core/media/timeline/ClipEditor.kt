package app.core.media.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoResolution
import com.solranor.media.editor.ClipInfo

/**
 * The clips of a post being edited. An editor screen that was opened for one of them hands its
 * result back through [replaceClips].
 */
class ClipEditor(clips: List<ClipInfo>) {
    private val mutableClips = MutableLiveData(clips)
    val clips: LiveData<List<ClipInfo>> = mutableClips

    /** Puts [replacements] in place of the clip at [index]. */
    fun replaceClips(index: Int, replacements: List<ClipInfo>) {
        val list = ArrayList(mutableClips.value.orEmpty())
        if (index in list.indices) list.removeAt(index)
        list.addAll(index.coerceIn(0, list.size), replacements)
        mutableClips.value = list
    }

    companion object {
        fun streamingContext(): NvsStreamingContext = NvsStreamingContext.getInstance()

        /** A timeline of the given size at 30 fps with square pixels. */
        fun createTimeline(width: Int, height: Int, context: NvsStreamingContext): NvsTimeline {
            val videoRes = NvsVideoResolution().apply {
                // Even sizes, as encoders need them.
                imageWidth = width / 2 * 2
                imageHeight = height / 2 * 2
                imagePAR = NvsRational(1, 1)
            }
            return context.createTimeline(videoRes, NvsRational(30, 1), NvsAudioResolution())
        }
    }
}
