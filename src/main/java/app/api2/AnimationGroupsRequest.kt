package app.api2

/**
 * The sticker groups offered in the chat's animation dialog; the reply holds "groups".
 */
class AnimationGroupsRequest : ChatRequest() {
    override fun getPath(): String {
        return "/animation/groups"
    }
}
