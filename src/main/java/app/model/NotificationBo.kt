/*
 * Describes one named setting with its current integer value and the titled integer choices it
 * offers.
 */
package app.model

import q5.b_2

data class NotificationBo(
    @b_2("name") val name: String,
    @b_2("title") val title: String,
    @b_2("value") val value: Int,
    @b_2("options") val options: List<OptionBo>,
) {
    data class OptionBo(
        @b_2("title") val title: String,
        @b_2("value") val value: Int,
    )
}
