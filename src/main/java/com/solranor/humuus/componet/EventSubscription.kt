/*
 * CoroutineEventBus runs onEvent for posts whose class exactly equals clazz.
 */
package com.solranor.humuus.componet

import kotlin.reflect.KClass

data class EventSubscription(val clazz: KClass<Any>, val onEvent: suspend (Any) -> Unit) {
    override fun toString(): String = "Event(clazz=$clazz, onEvent=$onEvent)"
}
