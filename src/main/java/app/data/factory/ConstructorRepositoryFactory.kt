/*
 * Serves every request by calling the one supplied constructor and casting its result to the
 * requested class, throwing ClassCastException on mismatch.
 */
package app.data.factory

import androidx.lifecycle.RepositoryFactory
import kotlin.reflect.KClass

internal class ConstructorRepositoryFactory<R : Repository>(
    private val constructor: () -> R
) : RepositoryFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <R : Repository> create(repositoryClass: KClass<R>): R {
        return repositoryClass.java.cast(constructor())!!
    }
}
