/*
 * Holds a category's name and title, each read from its JsonName key.
 */
package app.model

import q5.JsonName

data class Category2(
    @JsonName("name") val categoryName: String,
    @JsonName("title") val categoryTitle: String
) {
    override fun toString(): String = "CategoryBo(name=$categoryName, title=$categoryTitle)"
}
