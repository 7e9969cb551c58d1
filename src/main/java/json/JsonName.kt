package json

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/** Gson's field-name annotation and type token, under the names their callers import. */
typealias JsonName = SerializedName
typealias TypeCapture<T> = TypeToken<T>
