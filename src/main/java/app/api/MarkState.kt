/*
 * Closed set of three integer codes, 1, 3 and 4; 2 has no object.
 */
package app.api

sealed class MarkState(val code: Int) {
    object MarkStateOne : MarkState(1)
    object MarkStateFour : MarkState(4)
    object MarkStateThree : MarkState(3)
}
