/*
 * Callback interface that delivers a single string through onText.
 */
package com.solranor.humuus.componet

interface TextCallback {
    fun onText(text: String)
}
