/*
 * Immutable entry pairing an index, a kind and an optional weight with its item content.
 */
package app.model

import q5.b_2

data class ItemBo (

    @b_2("index")
    val index: Int,

    @b_2("type")
    val type: MediaKind,

    @b_2("weight")
    val weight: Int?,

    @b_2("content")
    val content: ItemContent
)
