/*
 * Progress update, same id and progress fields as PublishingPostBo, as a value.
 */
package app.model

data class PublishingPostProgress(val id: String, val progress: kotlin.Float)
