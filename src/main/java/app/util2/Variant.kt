/*
 * Three fixed options whose order values are 0, 1 and 2.
 */
package app.util2

sealed class Variant(@JvmField val order: Int) {
    object FirstVariant : Variant(0)
    object SecondVariant : Variant(1)
    object ThirdVariant : Variant(2)
}
