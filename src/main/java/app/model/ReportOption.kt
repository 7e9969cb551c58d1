/*
 * Holds one report option's numeric id and title, read from JSON keys.
 */
package app.model

import q5.JsonName

data class ReportOption(
    @JsonName("id") val optionId: Int,
    @JsonName("title") val optionTitle: String
) {
    override fun toString(): String = "ReportOptionBo(id=$optionId, title=$optionTitle)"
}
