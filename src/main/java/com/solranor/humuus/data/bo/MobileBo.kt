/*
 * Phone number value object with the JSON keys code and number. It is written to a Parcel as an
 * Int and then a String, and MobileCreator reads it back in that same order.
 */
package com.solranor.humuus.data.bo

import android.os.Parcel
import android.os.Parcelable
import json.JsonName

data class MobileBo(
	@field:JsonName("code") val code: Int,
	@field:JsonName("number") val number: String
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(code)
		parcel.writeString(number)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField val CREATOR: MobileCreator = MobileCreator()
	}

	class MobileCreator : Parcelable.Creator<MobileBo> {
		override fun createFromParcel(parcel: Parcel): MobileBo {
			// A null number string in the parcel makes the !! throw a NullPointerException.
			return MobileBo(parcel.readInt(), parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<MobileBo?> {
			return arrayOfNulls(size)
		}
	}
}
