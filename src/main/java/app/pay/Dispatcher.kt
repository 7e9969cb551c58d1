/*
 * The contract for handing a payload string to some handler.
 */
package app.pay

interface Dispatcher {

    fun send(payload: String)
}
