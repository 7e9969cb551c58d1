package errors

/** A media type that the upload does not describe. */
class UnsupportedMimeTypeException(message: String) : Exception(message)
