package gallery

/** Outcome and messages of a long media job, such as a transcode. */
interface ProgressCallback {
    fun onSuccess()
    fun onFailure(errorMessage: String)
    fun onMessage(message: String)
}
