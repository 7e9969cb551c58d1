/*
 * Creates a repository instance of the requested class on demand.
 */
package androidx.lifecycle

import app.data.factory.Repository
import kotlin.reflect.KClass

public interface RepositoryFactory {
    public fun <R : Repository> create(repositoryClass: KClass<R>): R
}
