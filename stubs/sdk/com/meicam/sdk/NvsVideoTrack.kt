// Stand-in for the Meishe engine's video track (see NvsStreamingContext.kt).
package com.meicam.sdk

class NvsVideoTrack internal constructor(val index: Int) {
    private val clips = mutableListOf<NvsVideoClip>()
    private var volume = NvsVolume(1f, 1f)

    val clipCount: Int get() = clips.size

    /** Clips follow each other. */
    val duration: Long get() = clips.lastOrNull()?.outPoint ?: 0

    val volumeGain: NvsVolume get() = volume

    /** Adds the file as a clip that starts at [inPoint]; an image lasts four seconds. */
    fun addClip(filePath: String, inPoint: Long): NvsVideoClip {
        val info = NvsAVFileInfo.of(filePath)
        val length = if (info.duration > 0) info.duration else 4_000_000L
        return NvsVideoClip(filePath, clips.size, inPoint, inPoint + length, info.videoType).also { clips += it }
    }

    fun appendClip(filePath: String): NvsVideoClip = addClip(filePath, duration)

    fun getClipByIndex(index: Int): NvsVideoClip = clips[index]

    fun removeClip(index: Int, keepSpace: Boolean): Boolean = index in clips.indices && clips.removeAt(index) != null

    fun setVolumeGain(leftVolumeGain: Float, rightVolumeGain: Float) {
        volume = NvsVolume(leftVolumeGain, rightVolumeGain)
    }
}
