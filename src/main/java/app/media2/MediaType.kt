/*
 * Lists the two media kinds, audio and video.
 */
package app.media2

enum class MediaType {
    AUDIO,
    VIDEO,
}
