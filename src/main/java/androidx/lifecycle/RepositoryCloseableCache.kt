/*
 * Shares one repository among several holders stored under a string key derived from the
 * repository class and an optional extra key. getRepository makes a holder per ViewModel request
 * and registers it as a ViewModel tag; the first holder for a key runs the producer, and later
 * ones reuse the repository of the list's first holder. Closing a holder removes it from the list.
 * Closing the last one drops the key and calls release on the repository. getCachedRepository only
 * reads the map and never creates anything.
 */
package androidx.lifecycle

import android.util.Log
import app.data.factory.Repository
import kotlin.reflect.KClass

/**
 *
 * ## repositoryCloseableCache
 * 保存[Repository]， 一个Repository可以有多个RepositoryCloseable，RepositoryCloseable被wrap为closeable
 * ，以Close事件为Listener，会及时的Close/清除无用的RepositoryCloseable。
 *
 */
internal object RepositoryCloseableCache {
    /**
     * Maps each key to the live holders for one shared repository; an entry exists only while its
     * list is non-empty.
     */
    internal val repositoryCloseableCache: MutableMap<String, MutableList<RepositoryCloseable>> =
        mutableMapOf()
    private const val tag = "com.solranor.humuus.repository"

    inline fun <reified R : Repository> getCachedRepository(extraKey: String? = null): R? {
        return getCachedRepository(R::class, extraKey) as R?
    }

    /**
     * 获得缓存的[repositoryClass]的实例，如果不存在创建新的，并以[ViewModel.setTagIfAbsent]
     * 登记新创建的RepositoryCloseable
     *
     * onClose一触发，原[RepositoryCloseable]的引用就会被去除，并不再参与队列。
     *
     * 最后一个RepositoryCloseable被去除后，会清除缓存的List并释放[Repository]
     */
    fun getRepository(
        viewModel: ViewModel,
        repositoryClass: KClass<out Repository>,
        extraKey: String?,
        repositoryProducer: (KClass<out Repository>) -> Repository
    ): Repository {
        // The extra key is appended with no separator, for example "a.Repo" plus "x" gives
        // "a.Repox"; the double-bang throws for classes without a canonical name, such as
        // anonymous ones.
        var key = repositoryClass.java.canonicalName!!
        if (extraKey != null) {
            key = key + extraKey
        }


        // 可以有多个RepositoryCloseable对应同一个Repository
        val repositoryCloseableList = repositoryCloseableCache[key] ?: mutableListOf()
        // Stores the list before the holder is built, so the close callback and later calls all
        // share this same list instance.
        repositoryCloseableCache[key] = repositoryCloseableList


        val repositoryCloseableCreated = RepositoryCloseable(
            repositoryClass,
            { repositoryClassAgain: KClass<out Repository> ->
                if (repositoryCloseableList.isEmpty()) {
                    repositoryProducer(repositoryClassAgain)
                } else {
                    // Because this runs before the new holder joins the list, the example is: the
                    // first request finds the list empty and produces a repository, and a second
                    // request reuses the repository of holder 0.
                    repositoryCloseableList[0].repository
                }
            }
        ) {// onClose事件
            // Example: the list is [A, B]; closing A leaves [B] and keeps the repository; closing
            // B empties the list, drops the key and releases the repository.
            repositoryCloseableList.remove(it)
            if (repositoryCloseableList.isEmpty()) {
                repositoryCloseableCache.remove(key)
                it.repository.release()
            }
            Log.d(
                "ViewModelEx",
                "close hasCode:${it.repository.hashCode()} " +
                        "repositoryCloseableList is empty: ${repositoryCloseableList.isEmpty()} " +
                        "repositoryCloseableCache contain: ${repositoryCloseableCache.containsKey(repositoryClass.java.canonicalName!!)}"
            )
        }

        // 已在列表里就不再加入，否则加入此RepositoryCloseable
        if (!repositoryCloseableList.contains(repositoryCloseableCreated)) {
            repositoryCloseableList.add(repositoryCloseableCreated)
        }


        // The tag name includes the key, so each ViewModel keeps at most one holder per key;
        // androidx closes Closeable tags when the ViewModel is cleared, which triggers the close
        // callback.
        val repositoryCloseableRegistered =
            viewModel.setTagIfAbsent("$tag.$key", repositoryCloseableCreated)
        if (repositoryCloseableRegistered !== repositoryCloseableCreated) {
            // This ViewModel already holds one for this key; the new holder is not kept.
            repositoryCloseableList.remove(repositoryCloseableCreated)
        }
        // Returns the repository of the holder the ViewModel actually keeps, which may be an
        // earlier one rather than the holder just built.
        return repositoryCloseableRegistered.repository

    }


    /**
     * 获得已有的repository
     * @param repositoryClass KClass<out Repository>
     * @param extraKey String?
     * @return Repository?
     */
    fun getCachedRepository(
        repositoryClass: KClass<out Repository>,
        extraKey: String?
    ): Repository? {
        var key = repositoryClass.java.canonicalName!!
        if (extraKey != null) {
            key += extraKey
        }

        val repositoryCloseableList = repositoryCloseableCache[key]

        // Yields null both when the key is absent and when its list is empty; otherwise it returns
        // the first holder's repository.
        return if ((repositoryCloseableList?.size ?: 0) > 0) {
            repositoryCloseableList?.get(0)?.repository
        } else {
            null
        }
    }
}
