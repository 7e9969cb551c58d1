package app.base.ui

import com.solranor.imgs.R

/** The styleable arrays that the componet layouts read by position. */
object StyleableAttrs {
    val SquareFrameLayout: IntArray = R.styleable.SquareFrameLayout
    val StackLinearLayout: IntArray = R.styleable.StackLinearLayout
}
