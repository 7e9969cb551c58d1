package app.model

/** One part of a RichText: a resource string (IntRes) or plain text (StringRes). */
sealed interface TextPart

/** Plain text part, under the name RichText reads. */
typealias StringRes = StringRes2

/** A plain text part, under the name the chat list gives it. */
typealias PlainText = StringRes2
