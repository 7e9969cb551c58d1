package errors

/** A media URI whose scheme the upload cannot read. */
class UnsupportedSchemeException(message: String) : Exception(message)
