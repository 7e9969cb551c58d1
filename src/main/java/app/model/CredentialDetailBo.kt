/*
 * Holds one credential's details with a key for each property; only rank may be null, and id stays
 * private.
 */
package app.model

import q5.b_2

data class CredentialDetailBo(
    @b_2("id") private val id: String,
    @b_2("profile") val profile: MediaRef<ImageBo>,
    @b_2("username") val username: String,
    @b_2("content") val content: String,
    @b_2("issuer") val issuer: String,
    @b_2("time") val time: String,
    @b_2("website") val website: String,
    @b_2("rank") val rank: String?,
)
