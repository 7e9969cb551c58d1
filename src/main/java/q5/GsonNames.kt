package q5

import com.google.gson.annotations.SerializedName

/** Gson's field-name annotation, under the names the model classes import. */
typealias b_2 = SerializedName
typealias JsonName = SerializedName
