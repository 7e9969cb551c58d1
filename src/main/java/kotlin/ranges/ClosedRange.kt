package kotlin.ranges

/**
 * Both ends are inclusive, so a range holds start through endInclusive.
 */
interface ClosedRange<T : Comparable<T>> {
    /**
     * The minimum value in the range.
     */
    val start: T

    /**
     * The maximum value in the range (inclusive).
     */
    val endInclusive: T

}
