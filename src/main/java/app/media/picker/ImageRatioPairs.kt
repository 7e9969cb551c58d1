/*
 * Holds two fixed integer pairs, each the reverse of the other.
 */
package app.media.picker

object ImageRatioPairs {
    val ratioLandscape = Pair(3, 4)
    val ratioPortrait = Pair(4, 3)
}
