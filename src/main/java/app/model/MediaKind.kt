/*
 * Sealed set of five media kinds; Unknown uses -100, others 1–4.
 */
package app.model

sealed class MediaKind(val value: Short) {
    object Photo : MediaKind(1)
    object Video : MediaKind(2)
    object Audio : MediaKind(3)
    object Gif : MediaKind(4)
    object Unknown : MediaKind(-100)

}
