package com.solranor.humuus.componet

/**
 * Callback that receives a page index together with a string tag.
 */
interface IndexTagListener {
    fun onPageTagged(index: Int, tag: String)
}
