/*
 * Membership product entry with a price, cost and title, plus a mutable selected flag.
 */
package app.model

import q5.b_2

data class MemberProductBo(
        @b_2("id")
        val id: String,
        @b_2("price")
        val price: String,
        @b_2("cost")
        val cost: String,
        @b_2("description_mn")
        val duration: String,
        @b_2("title")
        val title: String,
        @JvmField var selected: Boolean
)
