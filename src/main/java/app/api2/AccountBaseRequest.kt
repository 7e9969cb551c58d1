package app.api2

/** Base of the account, sign-in, contact and setting requests: the service's main host. */
abstract class AccountBaseRequest : ApiRequest()
