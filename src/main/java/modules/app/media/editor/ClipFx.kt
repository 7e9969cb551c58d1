/*
 * Finds an effect on a clip by its built-in name and takes the last match when a clip has several.
 * Reading looks only at the first clip, while writing sets the value on each clip of track 0 and
 * appends the effect where a clip lacks it.
 */
package modules.app.media.editor

import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoFx

/** Reads and writes one float of a named built-in effect on every clip of a timeline's first track. */
internal object ClipFx {
    fun read(timeline: NvsTimeline, fxName: String, key: String): Float? {
        val track = timeline.getVideoTrackByIndex(0) ?: return null
        // A missing track or an empty track gives null, and callers then use their defaults.
        if (track.clipCount == 0) return null
        return find(track.getClipByIndex(0).let { clip -> (0 until clip.fxCount).map { clip.getFxByIndex(it) } }, fxName)
            ?.getFloatVal(key)?.toFloat()
    }

    fun write(timeline: NvsTimeline, fxName: String, key: String, value: Float) {
        val track = timeline.getVideoTrackByIndex(0) ?: return
        for (i in 0 until track.clipCount) {
            val clip = track.getClipByIndex(i)
            val fx = find((0 until clip.fxCount).map { clip.getFxByIndex(it) }, fxName) ?: clip.appendBuiltinFx(fxName)
            fx.setFloatVal(key, value.toDouble())
        }
    }

    private fun find(fxs: List<NvsVideoFx>, fxName: String): NvsVideoFx? = fxs.lastOrNull { it.builtinVideoFxName == fxName }
}
