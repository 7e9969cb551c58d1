/*
 * Video metadata: size, duration, bitrate, audio flag; cover defaults to null when omitted.
 */
package app.model

import q5.b_2

data class VideoBo(
    @b_2("height") val height: Int,
    @b_2("width") val width: Int,
    @b_2("duration") val duration: Long,
    @b_2("bitrate") val bitrate: Long,
    @b_2("cover") val cover: Long? = null,
    @b_2("audio") val audio: Boolean
) : ImageSize
