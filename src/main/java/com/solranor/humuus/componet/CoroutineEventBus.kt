package com.solranor.humuus.componet

import android.os.Looper
import app.util2.Logger2
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("unused")
object CoroutineEventBus {

    private val logger = Logger2("CoroutineEventBus")
    /**
     * Keyed by subscriber object. One subscriber may hold several subscriptions, and every
     * matching one runs.
     */
    internal val subscribers = mutableMapOf<Any, ArrayList<EventSubscription>>()
    internal val jobsBySubscriber = mutableMapOf<Any, ArrayList<Job>>()
    // Set this scope on initialization of your program; events are not delivered while it is null
    @JvmField
    var scope: CoroutineScope? = null

    // Send the published event to all subscribers that have a handler matching the type of the
    // published object
    @JvmStatic
    fun post(publish: Any) {
        // The maps are not synchronized, so posting is limited to the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) throw RuntimeException("please call from main thread")
        subscribers.forEach { s ->
            s.value.forEach { subscriber ->
                if (subscriber.clazz == publish::class) {
                    // Each handler runs in its own coroutine. While scope is null nothing is
                    // launched or tracked.
                    val job = scope?.launch { subscriber.onEvent(publish) }
                    job?.apply {
                        val jobs = jobsBySubscriber.getOrPut(s.key) {
                            arrayListOf()
                        }
                        jobs.add(this)
                        // Completed or cancelled jobs leave the list, so it holds only running
                        // handlers.
                        invokeOnCompletion {
                            jobs.remove(this)
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> subscribe(subscribe: Any, eventDataClass: KClass<T>, block: suspend (T) -> Unit) {
        val subscriptions = subscribers.getOrPut(subscribe) { arrayListOf() }
        subscriptions.add(EventSubscription(eventDataClass as KClass<Any>, block as suspend (Any) -> Unit))
    }

    @JvmStatic
    @JvmOverloads
    fun unsubscribe(subscriber: Any) {
        subscribers.remove(subscriber)
        // A subscriber that never had a handler launched has no job list and stops here.
        val jobs = jobsBySubscriber.remove(subscriber) ?: return
        // Cancelling removes the job from the list, so iterate over a copy
        val copied = ArrayList(jobs)
        copied.forEach {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

}
