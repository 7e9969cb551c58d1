// Server stand-in (see ServerStandIn.kt): the paths of the profile, settings, security, credentials, the member centre, nearby people and visitors.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.profileRoutes() {
}
