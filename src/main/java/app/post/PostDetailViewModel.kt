/*
 * Builds post-detail state for one post. `NotificationSettingSync` serves as the repository, keyed
 * by the post id as a string, and is created lazily on first access. The content category is fixed
 * to `Type5`.
 */
package app.post

import androidx.lifecycle.RepositoryLazy
import app.data.factory.ConstructorRepositoryFactory
import app.model.Category

class PostDetailViewModel(val postId: Long) : BasePostViewModel() {

    private val repositoryLazy: Lazy<NotificationSettingSync> = RepositoryLazy(
        NotificationSettingSync::class,
        this,
        postId.toString(),
        false,
        ConstructorRepositoryFactory { NotificationSettingSync(postId) }
    )

    val contentType: Category = Category.Type5

    init {
        bindLifecycle()
    }

    override val postType: Category
        get() = contentType

    override val repository: BasePostRepository
        get() = repositoryLazy.value
}
