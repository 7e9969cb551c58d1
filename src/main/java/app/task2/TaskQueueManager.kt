/*
 * Holds a shared set of queues and releases them one after another, then empties the set.
 */
package app.task2

internal object TaskQueueManager {

    val queues = mutableSetOf<CoroutineTaskQueue>()

    suspend fun releaseAll() {
        queues.forEach { it.releaseAndJoin() }
        queues.clear()
    }
}
