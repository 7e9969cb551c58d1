/*
 * Yields first, first+step, and so on, finishing once end has been returned. If first starts past
 * end in the step's direction, nextLong throws at once.
 */
package kotlin.ranges

import kotlin.collections.LongIterator

internal class LongProgressionIterator(first: Long, private val end: Long, val step: Long) : LongIterator() {
    private var hasNext: Boolean = if (step > 0) first <= end else first >= end

    private var next = if (hasNext) first else end

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
