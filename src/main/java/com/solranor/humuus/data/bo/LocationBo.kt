/*
 * Location value object whose fields carry JsonName keys for JSON mapping. It is written to an
 * Android Parcel and rebuilt from one. writeToParcel and LocationCreator.createFromParcel must
 * handle the fields in the same order, because a Parcel is read back in sequence with no field
 * names.
 */
package com.solranor.humuus.data.bo

import android.os.Parcel
import android.os.Parcelable
import app.api.ShortFlag
import json.JsonName

data class LocationBo(
	@field:JsonName("lid") val locationID: String,
	@field:JsonName("map") val map: ShortFlag,
	@field:JsonName("poi") val poi: String,
	@field:JsonName("long") val long: Double,
	@field:JsonName("lat") val lat: Double,
	@field:JsonName("name") val name: String,
	@field:JsonName("address") val address: String?,
	@field:JsonName("zoom") val zoom: Int,
	val distance: String?
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(locationID)
		// The map flag is widened to an Int for the parcel and narrowed back to a Short when read.
		parcel.writeInt(map.flag.toInt())
		parcel.writeString(poi)
		parcel.writeDouble(long)
		parcel.writeDouble(lat)
		parcel.writeString(name)
		parcel.writeString(address)
		parcel.writeInt(zoom)
		parcel.writeString(distance)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField val CREATOR: LocationCreator = LocationCreator()
	}

	class LocationCreator : Parcelable.Creator<LocationBo> {
		override fun createFromParcel(parcel: Parcel): LocationBo {
			val locationID = parcel.readString()!!
			val mapValue = parcel.readInt().toShort()
			// every stored value maps to the same map type
			val map = if (mapValue == 1.toShort()) ShortFlag.Default else ShortFlag.Default
			// Kotlin evaluates arguments left to right, so the reads follow the write order: poi,
			// long, lat, name, address, zoom, distance.
			return LocationBo(
				locationID, map, parcel.readString()!!,
				parcel.readDouble(), parcel.readDouble(), parcel.readString()!!,
				parcel.readString(), parcel.readInt(), parcel.readString())
		}

		override fun newArray(size: Int): Array<LocationBo?> {
			return arrayOfNulls(size)
		}
	}
}
