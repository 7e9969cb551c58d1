/*
 * Holds a Long arithmetic progression. It rejects steps that are zero or Long.MIN_VALUE, then
 * lowers the given end to the last value that first actually reaches. That exact value is what the
 * iterator compares against to stop.
 */
package kotlin.ranges

public open class LongProgression
internal constructor
    (
    /**
     * The first element in the progression.
     */
    public val first: Long,
    endInclusive: Long,
    /**
     * The step of the progression.
     */
    public val step: Long
) : Iterable<Long> {
    init {
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The last element in the progression.
     */
    public val last: Long = when {
        // For example, first 0, end 10, step 3 gives (10 mod 3 − 0 mod 3) mod 3 = 1, so last = 9.
        step > 0 ->
            if (first < endInclusive) endInclusive - (endInclusive.mod(step) - first.mod(step)).mod(step)
            else endInclusive
        step < 0 ->
            if (first > endInclusive) endInclusive + (first.mod(-step) - endInclusive.mod(-step)).mod(-step)
            else endInclusive
        else -> throw IllegalArgumentException("Step is zero.")
    }

    override fun iterator(): Iterator<Long> = LongProgressionIterator(first, last, step)
}
