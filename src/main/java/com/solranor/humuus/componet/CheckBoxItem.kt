/*
 * Holds a checkbox row's label and checked state; equality and hashing both use the two fields.
 */
package com.solranor.humuus.componet

class CheckBoxItem(val text: String, val isSelected: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckBoxItem) return false
        if (text != other.text) return false
        if (isSelected != other.isSelected) return false
        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        // Uses the usual 31 multiplier: text "a" that is selected hashes to 31 * 97 + 1 = 3008.
        result = 31 * result + if (isSelected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CheckBoxItem(text=$text, isSelected=$isSelected)"
    }


}
