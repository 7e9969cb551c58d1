// Server stand-in (see ServerStandIn.kt): the paths of the chat lists, the conversation, sending, the notification center and push registration.
package stubs

/** Registers this area's paths. */
internal fun ServerStandIn.chatRoutes() {
}
