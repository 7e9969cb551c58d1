package app.task

/** The queue a [NamedTask] belongs to, as its parent; nothing builds one yet. */
class TaskQueue
