/*
 * Single-method callback that receives a selected position as an int.
 */
package com.solranor.humuus.componet

interface SelectionListener2 {
    fun onSelected(position: Int)
}
