package app.model

/**
 * The account fields a chat session shows, under the name the chat code gives them.
 */
typealias AccountBase = ProfileSource
