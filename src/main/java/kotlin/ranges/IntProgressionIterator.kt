/*
 * Steps from first toward end by step and stops after returning end. This works only when end can
 * be reached from first in whole steps.
 */
package kotlin.ranges

import kotlin.collections.IntIterator

internal class IntProgressionIterator(first: Int, private val end: Int, val step: Int) : IntIterator() {
    private var hasNext: Boolean = if (step > 0) first <= end else first >= end

    private var next = if (hasNext) first else end

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // If the start was empty, next already equals end, so the first call throws.
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
