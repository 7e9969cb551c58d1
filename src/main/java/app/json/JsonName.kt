package app.json

import com.google.gson.annotations.SerializedName

/** Gson's field-name annotation, under the name its callers import. */
typealias JsonName = SerializedName
