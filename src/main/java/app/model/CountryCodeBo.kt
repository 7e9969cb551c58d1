/*
 * Holds a country name and its numeric code, plus an index string, with value equality over all
 * three fields.
 */
package app.model

import app.event.PublicApi
import app.json.JsonName

class CountryCodeBo {
    @JsonName("country")
    lateinit var country: String

    @JsonName("code")
    var code: Int = 0

    /**
     * index has no JSON key tag, and equals, hashCode and toString all read it, so they throw if
     * it was never assigned.
     */
    @PublicApi
    lateinit var index: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryCodeBo) return false

        if (country != other.country) return false
        if (code != other.code) return false
        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int {
        var result = country.hashCode()
        result = 31 * result + code
        result = 31 * result + index.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountryCodeBo(country=$country, code=$code, index=$index)"
    }
}
