/*
 * Packs two ints into a Parcelable so they can travel in a Bundle. writeToParcel writes key then
 * value, and the Parcel constructor must read them in that same order.
 */
package com.solranor.humuus.componet

import android.os.Parcel
import android.os.Parcelable

data class KeyValue(
    val key: Int,
    val value: Int,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key)
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires a creator with the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<KeyValue> {
        override fun createFromParcel(parcel: Parcel): KeyValue {
            return KeyValue(parcel)
        }

        override fun newArray(size: Int): Array<KeyValue?> {
            return arrayOfNulls(size)
        }
    }
}
