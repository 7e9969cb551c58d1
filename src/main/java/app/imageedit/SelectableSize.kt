package app.imageedit

/** A crop ratio offered by the size editor, as width to height, and whether it is the chosen one. */
data class SelectableSize(val size: Pair<Int, Int>, val selected: Boolean)
