// Server stand-in (see ServerStandIn.kt): the paths of the post lists: my and someone's posts, marked posts, favorites, the archive, location and topic pages, discovery and topic search.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.postListRoutes() {
}
