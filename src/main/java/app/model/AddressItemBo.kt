/*
 * Tree node with code and names; items holds child nodes, or null.
 */
package app.model

import q5.b_2

data class AddressItemBo(
    @b_2("code") var code: String,
    @b_2("relative_name") var relativeName: String,
    @b_2("absolute_name") var absoluteName: String,
    @b_2("items") var items: List<AddressItemBo>?
) {
}
