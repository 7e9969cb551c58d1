/*
 * Presents a mutable list in reverse order and writes every change through to the backing list.
 * Reads, writes and removals map their index through getIndexAndRangeCheck, while insertion
 * computes its mirrored position itself.
 */
package torrivel

class ReversedList<T>(private val list: MutableList<T>) : AbstractIndexedList<T>() {
    override val size: Int get() = list.size

    override fun get(index: Int): T = list[getIndexAndRangeCheck(index)]

    override fun add(index: Int, element: T) {
        // Insertion accepts index == size, one past the last readable index. With size 3, index 0
        // becomes list.add(3, e), so e appears first in reversed order, and index 3 becomes
        // list.add(0, e).
        if (index < 0 || size < index) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        // Insert position counted from the end of the backing list
        list.add(size - index, element)
    }

    override fun set(index: Int, element: T): T = list.set(getIndexAndRangeCheck(index), element)

    override fun removeAt(index: Int): T = list.removeAt(getIndexAndRangeCheck(index))

    override fun clear() {
        list.clear()
    }
}
