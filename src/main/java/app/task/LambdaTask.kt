package app.task

/**
 * Runs [action] once. Only [title] and [persistent] are passed on to [NamedTask];
 * [sourceTitle] and [sourcePersistent] are accepted but not used.
 */
class LambdaTask(
    val action: () -> Unit,
    sourceTitle: String,
    sourcePersistent: Boolean,
    title: String,
    persistent: Boolean
) : NamedTask(title, persistent) {
    /**
     * Each call runs the action before returning -1; an exception from the action skips the
     * return.
     */
    override fun nextDelay(): Long {
        action()
        return -1
    }
}
