package app.core.media.config

import com.meicam.sdk.NvsTimeline

/**
 * What an editing session allows: the longest side of an exported image and of an exported video,
 * in pixels, and whether the sound of the edited videos is kept.
 */
data class EditorConfig(
    val maxImageSize: Int = 1080,
    val maxVideoSize: Int = 720,
    val keepAudio: Boolean = true
) {
    companion object {
        /** Sets up a timeline built for this session: without kept sound its video tracks are muted. */
        fun applyTo(config: EditorConfig, timeline: NvsTimeline) {
            val gain = if (config.keepAudio) 1f else 0f
            for (i in 0 until timeline.videoTrackCount()) {
                timeline.getVideoTrackByIndex(i)?.setVolumeGain(gain, gain)
            }
        }
    }
}
