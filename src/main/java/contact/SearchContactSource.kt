package contact

import app.data.factory.Repository

/**
 * A repository that ReflectiveRepositoryFactory can build; it holds nothing yet, so release has
 * nothing to free.
 */
class SearchContactSource : Repository {
    override fun release() {
    }
}
