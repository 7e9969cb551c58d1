/*
 * Builds a new CommentRepository for the owner's post pid on every call.
 */
package app.post

class RepositoryFactory2(val owner: CommentMenuViewModel) : Function0<CommentRepository> {

    override fun invoke(): CommentRepository {
        val viewModel: CommentMenuViewModel = owner
        return CommentRepository(viewModel.post.pid)
    }
}
