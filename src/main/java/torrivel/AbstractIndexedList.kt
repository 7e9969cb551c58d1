/*
 * Base for mutable lists on java.util.AbstractList; subclasses must supply size, removeAt and get.
 */
package torrivel

abstract class AbstractIndexedList<E> : java.util.AbstractList<E>(), MutableList<E> {
    abstract override val size: Int

    abstract override fun removeAt(index: Int): E
}
