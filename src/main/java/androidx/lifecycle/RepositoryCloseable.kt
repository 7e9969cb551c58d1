/*
 * Wraps a repository made by a producer function as a Closeable, so that closing it hands this
 * holder to the supplied close callback.
 */
package androidx.lifecycle

import app.data.factory.Repository
import java.io.Closeable
import kotlin.reflect.KClass

class RepositoryCloseable(
    repositoryClass: KClass<out Repository>,
    repositoryProducer: (KClass<out Repository>) -> Repository,
    private val onClose: (RepositoryCloseable) -> Unit
) : Closeable {

    /**
     * Runs the producer while the object is being built, so the producer sees cache state from
     * before this holder is added anywhere.
     */
    val repository: Repository = repositoryProducer(repositoryClass)

    override fun close() {
        onClose(this)
    }
}
