// Server stand-in (see ServerStandIn.kt): the paths of uploads (the upload prepare and the object upload), publishing and reporting.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.mediaRoutes() {
}
