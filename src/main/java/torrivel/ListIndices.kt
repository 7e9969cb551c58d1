package torrivel

/**
 * The backing list's index of the element at [index] of a reversed view: 0 gives the last one.
 * Throws when [index] is outside the view.
 */
internal fun List<*>.getIndexAndRangeCheck(index: Int): Int {
    if (index !in 0..lastIndex) {
        throw IndexOutOfBoundsException("Element index $index must be in range [${0..lastIndex}].")
    }
    return lastIndex - index
}
