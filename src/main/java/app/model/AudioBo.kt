package app.model

import q5.b_2

/**
 * 音频格式
 */
data class AudioBo(
    @b_2("duration") val duration: Long,
    @b_2("bitrate") val bitrate: Long,
) : ImageSize {

}
