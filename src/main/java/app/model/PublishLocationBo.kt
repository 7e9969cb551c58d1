/*
 * Location for a post, pairing a ShortFlag map value with a poi string.
 */
package app.model

import app.api.ShortFlag
import q5.b_2

data class PublishLocationBo(
    @b_2("map") val map: ShortFlag,
    @b_2("poi") val poi: String
) {
}
