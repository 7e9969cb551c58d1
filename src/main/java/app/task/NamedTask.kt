package app.task

/**
 * 命名任务
 *
 * @property title 标题
 * @property persistent 是否持久的任务
 */
abstract class NamedTask(val title: String, val persistent: Boolean) {
    /**
     * Starts at -1 until a caller assigns a timestamp.
     */
    var timestamp = -1L
    var parent: TaskQueue? = null

    /**
     * 下一次延迟的时间
     */
    abstract fun nextDelay(): Long

    override fun toString() = title
}
