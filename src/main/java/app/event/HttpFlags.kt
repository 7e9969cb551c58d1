/*
 * Process-wide mutable switch that stays false until some code sets it.
 */
package app.event

object HttpFlags {
    var enabled: Boolean = false
}
