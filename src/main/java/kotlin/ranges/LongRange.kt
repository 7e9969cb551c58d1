package kotlin.ranges

/**
 * A range of values of type `Long`.
 */
class LongRange(start: Long, endInclusive: Long) :
    LongProgression(start, endInclusive, 1), ClosedRange<Long> {

    override val start: Long get() = first

    override val endInclusive: Long get() = last

    /**
     * Any two empty ranges are equal whatever their bounds.
     */
    override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else ((31 * (start xor (start ushr 32)) + (endInclusive xor (endInclusive ushr 32))).toInt())

    override fun toString(): String = "$start..$endInclusive"

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    fun isEmpty(): Boolean = start > endInclusive

    companion object {
        /** An empty range of values of type Long. */
        val EMPTY: LongRange = LongRange(1, 0)
    }

}
