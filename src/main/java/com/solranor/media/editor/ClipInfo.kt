package com.solranor.media.editor

/**
 * One exported clip of a post: the file, its size, and for a video its cover image and length in
 * microseconds.
 */
data class ClipInfo(
    val path: String,
    val width: Int,
    val height: Int,
    val coverPath: String? = null,
    val duration: Long = 0
) {
    /** A video clip known by its file, cover and length. */
    constructor(path: String, coverPath: String?, duration: Long) : this(path, 0, 0, coverPath, duration)
}
