package com.solranor.humuus.componet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.account.LiveDataObserver

/**
 * Combines the latest values of three sources: each source's observer stores its value, then
 * passes (first, second, third) to combine, and a non-null result becomes the value.
 */
class CombinedLiveData internal constructor(
    @JvmField val combine: Function3<Any?, Any?, Any?, Any?>
) : MediatorLiveData<Any?>() {
    @JvmField
    var firstValue: Any? = null

    @JvmField
    var secondValue: Any? = null

    @JvmField
    var thirdValue: Any? = null
}

@Suppress("UNCHECKED_CAST")
fun <A, B, C, T> CombinedLiveData(
    first: LiveData<A>,
    second: LiveData<B>,
    third: LiveData<C>,
    combine: (A?, B?, C?) -> T?
): LiveData<T> = CombinedLiveData(combine as Function3<Any?, Any?, Any?, Any?>).apply {
    addSource(first) {
        firstValue = it
        val combined = this.combine(it, secondValue, thirdValue)
        if (combined != null) {
            value = combined
        }
    }
    addSource(second, ObserverDispatcher(this))
    addSource(third, LiveDataObserver(this))
} as LiveData<T>
