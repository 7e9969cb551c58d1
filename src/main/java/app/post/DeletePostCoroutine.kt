/*
 * Unmarks one post through the view model's repository, holding checkableState true only while
 * that suspended call runs.
 */
package app.post

import app.model.PostBo

class DeletePostCoroutine(private val viewModel: BasePostViewModel,
                          private val post: PostBo
) {

    suspend operator fun invoke(){
        viewModel.checkableState.value = true
        viewModel.repository.unmarkPost(post.pid)
        viewModel.checkableState.value = false
    }
}
