package event

/** The comment setting of post [postId] changed to [comment] (EventBus). */
class CommentableEvent(val postId: String, val comment: Int)
