package app.exception

/**
 * An upload that the storage server refuses; trying again does not help.
 */
open class ServerException(message: String) : Exception(message)
