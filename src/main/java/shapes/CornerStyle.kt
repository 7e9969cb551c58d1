package shapes

/**
 * The corner of a RoundedDrawable that stays square, pointing at what a tag marks.
 */
enum class CornerStyle {
    TopLeftSquare, TopRightSquare, BottomLeftSquare, BottomRightSquare
}
