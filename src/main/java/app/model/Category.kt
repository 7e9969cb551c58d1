/*
 * A closed set of nine singleton categories, Type0 to Type8, whose code equals its number.
 */
package app.model

sealed class Category(val code: Int) {
    object Type0 : Category(0)
    object Type1 : Category(1)
    object Type2 : Category(2)
    object Type3 : Category(3)
    object Type4 : Category(4)
    object Type5 : Category(5)
    object Type6 : Category(6)
    object Type7 : Category(7)
    object Type8 : Category(8)

}
