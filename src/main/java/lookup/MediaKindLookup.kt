package lookup

import app.model.MediaKind

/** Reads an item "type" (the MediaKind value written by ItemTypeJsonSerializer) back to its kind. */
object MediaKindLookup {
    private val kinds = listOf(MediaKind.Photo, MediaKind.Video, MediaKind.Audio, MediaKind.Gif)

    /** A value that is no known kind gives MediaKind.Unknown. */
    fun find(value: String): MediaKind {
        val code = value.toShortOrNull()
        return kinds.firstOrNull { it.value == code } ?: MediaKind.Unknown
    }
}
