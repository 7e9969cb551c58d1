package app.core.media.edit

/** An aspect ratio (width to height) offered by the size editor, and whether it is chosen. */
data class RadioItem(val ratio: Pair<Int, Int>, val selected: Boolean)
