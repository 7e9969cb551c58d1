/*
 * Shifts one segment's timestamps so segments of a track play back to back. Each segment starts at
 * its own first time plus an offset: the previous segment's last output plus 10. The shifted time
 * goes to owner.sink. The sink for index lastIndex - 1 must already be in owner.sinks.
 */
package app.quota

import app.media2.MediaType
import output.Sink

class OffsetSink(lastIndex: Int, private val owner: UsageTracker, type: MediaType) :
    Sink {
    private var lastOutput: Long = 0L

    private var startTime = Long.MAX_VALUE

    /** 上一片段最后输出的时间再加 10 */
    private val offset: Long = if (lastIndex == 0) {
        0L
    } else {
        owner.sinks[type to (lastIndex - 1)]!!.run {
            shiftTime(type, Long.MAX_VALUE) + 10L
        }
    }

    override fun shiftTime(type: MediaType, time: Long): Long {
        if (time == Long.MAX_VALUE) {
            return lastOutput
        }
        if (startTime == Long.MAX_VALUE) {
            startTime = time
        }
        lastOutput = time - startTime + offset
        return owner.sink.shiftTime(type, lastOutput)
    }

}
