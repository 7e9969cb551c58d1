/*
 * Base for mutable sets on java.util.AbstractSet; subclasses must supply size and iterator.
 */
package torrivel

abstract class AbstractIndexedSet<E> : java.util.AbstractSet<E>(), MutableSet<E> {
    abstract override val size: Int
}
