/*
 * Three fixed states, each carrying an integer code exposed as a Java field.
 */
package app.util2

sealed class Status(@JvmField val code: Int) {
    object Ready: Status(1)
    object Paused: Status(2)
    object Failed: Status(-1)
}
