// Server stand-in (see ServerStandIn.kt): the paths of sign-in, sign-up and the accounts (devices' sessions, md5 passwords, sent codes, tokens).
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.signRoutes() {
}
