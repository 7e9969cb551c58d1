/*
 * Single-method callback interface; onConfirm takes no arguments and returns nothing.
 */
package app.account2

interface ConfirmListener {

    fun onConfirm()
}
