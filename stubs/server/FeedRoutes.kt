// Server stand-in (see ServerStandIn.kt): the paths of the home screen, the feed, the actions on a post, comments and post detail.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.feedRoutes() {
}
