package app.model

/**
 * Load state of child comments
 *
 * @param commentID parent comment id
 */
data class SubCommentLoaderBo(
        val commentID: String,
        val state: LoadState,
        val count: Int? = null
)
