package com.solranor.humuus.componet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.account.SwitchingObserver

/**
 * Combines the latest values of two sources. SwitchObserver stores the first source's value in
 * otherValue and SwitchingObserver stores the second one's in latestValue; each then passes
 * (first, second) to combiner, and a non-null result becomes the value.
 */
class MappedLiveData<T> internal constructor(
    @JvmField val combiner: Function2<Any?, Any?, T?>
) : MediatorLiveData<T>() {
    @JvmField
    var otherValue: Any? = null

    @JvmField
    var latestValue: Any? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

@Suppress("UNCHECKED_CAST")
fun <A, B, T> MappedLiveData(
    source1: LiveData<A>,
    source2: LiveData<B>,
    mapper: (A?, B?) -> T?
): MappedLiveData<T> = MappedLiveData(mapper as Function2<Any?, Any?, T?>).apply {
    addSource(source1, SwitchObserver<A>(this))
    addSource(source2, SwitchingObserver(this))
}
