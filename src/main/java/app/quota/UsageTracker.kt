/*
 * Tracks byte usage per track over the segments from SegmentSource, with current giving each
 * track's active segment index. usedBytes counts output so far and totalBytes projects the final
 * size. usageRatio divides the two, and capacity takes the smaller projection across the enabled
 * tracks. sinks is the registry that OffsetSink reads to chain offsets.
 */
package app.quota

import app.media2.MediaType
import com.amap.api.mapcore.util.y2_2
import kotlin.math.min
import media.transcoder.TrackPair
import output.Sink

class UsageTracker(
    val sink: Sink,
    private val segments: SegmentSource,
    private val config: y2_2,
    private val current: TrackPair<Int>,
) {
    /** 已使用多少字节（已经输出的音视频所占有的字节） */
    val usedBytes: TrackPair<Long> = object : TrackPair<Long> {
        override fun hasTrack(type: MediaType) = true
        override fun requireTrack(type: MediaType): Long =
            if ((config.d as TrackPair<*>).hasTrack(type)) {
                val typeSegments = segments.segmentsOf(type)
                val currentIndex = current.requireTrack(type)
                // Segments after the current index add nothing, so the current segment's partial
                // output counts but later ones do not.
                typeSegments.foldIndexed(0L) { index, acc, segment ->
                    acc + if (index <= currentIndex) segment.usedBytes() else 0L
                }
            } else {
                0L
            }
    }

    /** 输出的音视频的字节数总和 */
    val totalBytes: TrackPair<Long> = object : TrackPair<Long> {
        override fun hasTrack(type: MediaType) = true
        override fun requireTrack(type: MediaType): Long =
            if ((config.d as TrackPair<*>).hasTrack(type)) {
                val typeSegments = segments.segmentsOf(type)
                val currentIndex = current.requireTrack(type)
                // Finished segments count what they actually used, and the current and later ones
                // count their full size. Example: used [100, 50, 30], total [100, 80, 60], current
                // 1 gives 100+80+60 = 240.
                typeSegments.foldIndexed(0L) { index, acc, segment ->
                    acc + if (index < currentIndex) segment.usedBytes() else segment.totalBytes()
                }
            } else {
                0L
            }
    }

    /** 音视频索引下的使用率 */
    val usageRatio: TrackPair<Double> = object : TrackPair<Double> {
        override fun hasTrack(type: MediaType) = true
        override fun requireTrack(type: MediaType): Double =
            usedBytes.requireTrack(type).let {
                val total = totalBytes.requireTrack(type)
                // A track with no projected bytes reports 0.0 instead of dividing by zero; with
                // the example above the ratio is 150/240 = 0.625.
                if (total == 0L) {
                    0.0
                } else {
                    it * 1.0 / total
                }
            }
    }

    /**
     * 预测大概能使用多少字节（根据所有音视频输出的字节进行预测）
     */
    fun capacity(): Long = min(
        if ((config.d as TrackPair<*>).hasVideo()) totalBytes.requireVideo() else Long.MAX_VALUE,
        if ((config.d as TrackPair<*>).hasAudio()) totalBytes.requireAudio() else Long.MAX_VALUE,
    )

    /** 按轨道类型和片段索引保存的输出 */
    val sinks: MutableMap<Pair<MediaType, Int>, Sink> = mutableMapOf()
}
