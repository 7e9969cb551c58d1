package app.api

/** Who may comment on a post; [value] is the "comment" setting sent (StateMappings.statusByCode). */
sealed class CommentPolicy(val value: Int) {
    object Default : CommentPolicy(0)
    object Two : CommentPolicy(2)
    object Four : CommentPolicy(4)

    companion object {
        val CommentPolicyDefault get() = Default
    }
}
