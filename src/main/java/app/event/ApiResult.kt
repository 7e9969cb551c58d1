/*
 * Models a call outcome as Success with data or Error with a numeric code and message.
 */
package app.event

sealed class ApiResult<out T> {

    @Suppress("MemberVisibilityCanBePrivate")
    data class Success<T>(val data: T) : ApiResult<T>()

    data class Error(
        val et: Int,
        val em: String = ErrorCodes.messages[et] ?: throw NullPointerException("et: $et not define here")
    ) : ApiResult<Nothing>() {

        val fatal = et <= -100
    }

    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Error -> "Error[et=$et,em=$em]"
    }
}
