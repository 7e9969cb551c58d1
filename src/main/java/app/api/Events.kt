package app.api

import com.solranor.humuus.data.dbmodel.ChatDraft

/** Another account was added on this device (EventBus). */
class AccountAddedEvent(val accountId: Long)

/** The primary account's profile changed (EventBus). */
class AccountChangedEvent

/** A named event from the app to the notification centre (CoroutineEventBus). */
class ApiEvent(val eventName: String)

/** A chat draft was saved (CoroutineEventBus). */
class ChatDraftSaved(val draft: ChatDraft)

/** The chat draft under [chatKey] ("type-sid-aid") was removed (CoroutineEventBus). */
class ChatDraftRemoved(val chatKey: String)

/** The chat list should reload (CoroutineEventBus). */
class ChatRefreshEvent

/** A chat session was added or changed (CoroutineEventBus). */
class SessionChangeEvent

/** A follow relation changed (CoroutineEventBus); Followings posts FollowingsChangedEvent. */
class FollowChangeEvent

/** The list of followed accounts changed (CoroutineEventBus). */
class FollowingsChangedEvent

/** A comment was added ([added] true) to or removed from post [postId] (EventBus). */
class CommentChangedEvent(val postId: String, val parentId: String?, val commentId: String?, val added: Boolean)

/** Post [postId] was archived (EventBus). */
class PostArchivedEvent(val postId: String)

/** A privacy-scope setting changed to [value] (CoroutineEventBus). */
class PrivateScopeEvent(val value: Boolean)

/** A value for the notification centre's switch (CoroutineEventBus). */
class ValueEvent(val value: Boolean)
