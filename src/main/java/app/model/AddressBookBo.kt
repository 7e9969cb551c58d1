/*
 * Holds a phone number string and an optional, nullable display name.
 */
package app.model

import q5.b_2

data class AddressBookBo(
    @b_2("number") val number: String,
    @b_2("name") val name: String?
) {
}
