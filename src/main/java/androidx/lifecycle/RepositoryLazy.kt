/*
 * Lazy delegate that resolves a repository once and caches it. The first read either calls the
 * factory directly or goes through the shared per-key cache tied to the ViewModel.
 */
package androidx.lifecycle

import app.data.factory.Repository
import kotlin.reflect.KClass

/**
 * 与[ViewModelLazy]类似，
 */
class RepositoryLazy<R : Repository>(
    private val repositoryClass: KClass<R>,
    private val viewModel: ViewModel,
    private val extraKey: String? = null,
    private val forceNewInstance: Boolean = false,
    private val repositoryFactory: RepositoryFactory
) : Lazy<R> {

    private var cached: R? = null

    override val value: R
        get() {
            return cached ?: run {
                // A forced new instance skips the shared cache entirely, so it is never registered
                // on the ViewModel and never released by the cache.
                if (forceNewInstance) {
                    repositoryFactory.create(repositoryClass).also {
                        cached = it
                    }
                } else {
                    // The shared cache returns the base Repository type; the Java cast throws
                    // ClassCastException if the cached instance under this key has another class.
                    repositoryClass
                        .java
                        .cast(
                            RepositoryCloseableCache.getRepository(
                                viewModel,
                                repositoryClass,
                                extraKey
                            ) {
                                repositoryFactory.create(repositoryClass)
                            })
                        .also {
                            cached = it
                        }!!
                }
            }
        }

    /**
     * Reports true only after value has been read once.
     */
    override fun isInitialized(): Boolean = cached !== null
}
