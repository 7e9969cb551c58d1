package app.exception

/**
 * An upload that fails because of what this device sends (a file it cannot read, a type the
 * server does not take); trying again does not help.
 */
open class ClientException(message: String) : Exception(message)
