/*
 * Runs submitted suspend tasks one at a time, in arrival order, on one launched coroutine, passing
 * each task's return value into the next. releaseAndJoin cancels that coroutine before closing the
 * channel, and enqueue calls made after it are dropped.
 */
package app.task2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class CoroutineTaskQueue(scope: CoroutineScope) {

    /**
     * Unlimited capacity, so send never suspends while the channel is open.
     */
    internal val channel = Channel<suspend (Any?) -> Any?>(Channel.UNLIMITED)
    internal var currentTask: (suspend (Any?) -> Any?)? = null

    private val scope = scope.launch {
        // Each task receives the result of the task that ran before it.
        var prevResult: Any? = null
        while (isActive) {
            try {
                val task = channel.receive()
                currentTask = task
                // If a task throws, control leaves the loop after the finally block, so no later
                // task runs.
                prevResult = task.invoke(prevResult)
            } finally {
                currentTask = null
            }
        }
    }

    private var released: Boolean = false

    suspend fun enqueue(task: suspend (Any?) -> Any?) {
        if (released) return
        channel.send(task)
    }

    internal suspend fun releaseAndJoin() {
        released = true
        if (scope.isActive) {
            scope.cancelAndJoin()
        }
        channel.close()
    }
}
