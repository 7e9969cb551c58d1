package errors

/** The object store refused an upload. */
class OssServiceException(message: String) : Exception(message)
