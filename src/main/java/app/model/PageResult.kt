/*
 * Represents the outcome of loading a page of items. A Success carries a hasMore flag, and a
 * Failure carries an error type and message; both carry the items. withItems rebuilds the same
 * outcome around a list of another item type. replaceItems swaps in a new list of the same type.
 * In both cases the flag or error data is kept as it was.
 */
package app.model

sealed class PageResult<Item> {
    abstract val items: List<Item>
    /**
     * Only the list and its element type change, so a Failure stays a Failure with the same
     * errorType and errorMessage.
     */
    abstract fun <Item2> withItems(items: List<Item2>): PageResult<Item2>

    abstract fun replaceItems(items: List<Item>?): PageResult<Item>
    data class Success<Item>(val hasMore: Boolean, override val items: List<Item>) :
        PageResult<Item>() {
        override fun <Item2> withItems(items: List<Item2>): PageResult<Item2> {
            return Success(hasMore, items)
        }

        override fun replaceItems(items: List<Item>?): PageResult<Item> {
            // A null list keeps the current items, so replaceItems(null) returns a Success equal
            // to this one.
            return items?.let { Success(hasMore, it) } ?: Success(hasMore, this.items)
        }
    }

    data class Failure<Item>(
        override val items: List<Item>,
        val errorType: Int = Int.MAX_VALUE,
        val errorMessage: String = ""
    ) : PageResult<Item>() {
        override fun <Item2> withItems(items: List<Item2>): PageResult<Item2> {
            return Failure(items, errorType, errorMessage)
        }

        override fun replaceItems(items: List<Item>?): PageResult<Item> {
            return items?.let { Failure(it, errorType, errorMessage) }
                ?: Failure(this.items, errorType, errorMessage)
        }

        override fun toString(): String =
            "Failed(items=$items, errorType=$errorType, errorMessage=$errorMessage)"
    }


    override fun toString(): String {
        return when (this) {
            is Success -> buildString {
                append("Success:{")
                append("hasMore=").append(hasMore)
                append(",items:").append(items)
                append('}')
            }

            is Failure -> buildString {
                append("Error{")
                append("errorType=").append(errorType)
                append(",errorMessage=").append(errorMessage)
                append(",items:").append(items)
                append('}')
            }
        }
    }
}
