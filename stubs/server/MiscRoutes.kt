// Server stand-in (see ServerStandIn.kt): the paths of the keyboard's, location picking's and web pages' requests.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.miscRoutes() {
}
