package t5

import com.google.gson.reflect.TypeToken

/** Gson's TypeToken, under the name the store classes extend. */
typealias a_2<T> = TypeToken<T>
