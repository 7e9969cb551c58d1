/*
 * Read-only reversed view whose size and reads go to the wrapped list, so later changes show
 * through.
 */
package torrivel

@Suppress("MemberVisibilityCanBePrivate")
open class ReversedListView<T>(private val list: List<T>) : AbstractReadOnlyIndexedList<T>() {
    override val size: Int get() = list.size

    override fun get(index: Int): T = list[getIndexAndRangeCheck(index)]
}
