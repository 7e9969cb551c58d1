/*
 * Holds type, token and time; the empty constructor gives 0, null, 0.
 */
package com.solranor.humuus.componet

data class KeyBo(
    @q5.b_2("type")
    val type: Int,
    @q5.b_2("token")
    val token: String?,
    @q5.b_2("time")
    val time: Long,
) {
    constructor() : this(0, null, 0)
}
