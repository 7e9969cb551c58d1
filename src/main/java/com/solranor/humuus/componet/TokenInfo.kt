package com.solranor.humuus.componet

import q5.JsonName

/**
 * What a web page sends to ask for an extension key; ExtensionKeyRequest passes the three values
 * on unchanged.
 */
data class TokenInfo(
    @JsonName("type") val type: String?,
    @JsonName("time") val time: String?,
    @JsonName("token") val token: String?
)
