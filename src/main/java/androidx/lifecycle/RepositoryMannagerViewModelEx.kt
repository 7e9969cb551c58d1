/*
 * Extension functions that give a ViewModel a lazy repository delegate, either through a reified
 * type or an explicit KClass. Both log the ViewModel and build the same RepositoryLazy; nothing is
 * created until the value is first read.
 */
package androidx.lifecycle

import androidx.annotation.MainThread
import app.data.factory.Repository
import app.util2.logger
import kotlin.reflect.KClass

@MainThread
public inline fun <reified R : Repository> ViewModel.repository(
    repositoryFactory: RepositoryFactory,
    forceNewInstance: Boolean = false,
    extraKey: String? = null
): Lazy<R> {
    logger.d { "ViewModel: $this" }
    return RepositoryLazy(R::class, this, extraKey, forceNewInstance, repositoryFactory)
}

@MainThread
public fun <R : Repository> ViewModel.repository(
    clazz: KClass<R>,
    repositoryFactory: RepositoryFactory,
    forceNewInstance: Boolean = false,
    extraKey: String? = null
): Lazy<R> {
    logger.d { "ViewModel: $this" }
    return RepositoryLazy(clazz, this, extraKey, forceNewInstance, repositoryFactory)
}
