/*
 * Holds an active flag with an optional primary id and device id.
 */
package app.model

import app.json.JsonName

data class TcpContentBo(
    @JsonName("a")
    val active: Boolean,
    @JsonName("i")
    val primaryID: Long?,
    @JsonName("d")
    val deviceID: String? = null
)
