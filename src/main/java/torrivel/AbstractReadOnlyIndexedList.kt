package torrivel

/**
 * Redeclares size and get as abstract so every read-only subclass must implement them.
 */
abstract class AbstractReadOnlyIndexedList<E> : AbstractList<E>() {
    abstract override val size: Int

    abstract override fun get(index: Int): E
}
