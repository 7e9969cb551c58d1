// Server stand-in (see ServerStandIn.kt): the paths of follow requests, followers and following, close friends, blocks, restrictions, mutes, account search and recommendations.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.contactRoutes() {
}
