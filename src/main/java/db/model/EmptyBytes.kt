/*
 * Shared zero-length array of nullable boxed Byte, allocated once.
 */
package db.model

object EmptyBytes {
    @JvmField
    val EMPTY_BYTE_OBJECTS = arrayOfNulls<Byte>(0)
}
