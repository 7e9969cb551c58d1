/*
 * Exception carrying an optional error message from an API call.
 */
package app.account

class ApiException(val errorMessage: String? = null) : Exception()
