/*
 * Wraps a single audio media object read from the JSON key obj.
 */
package app.model

import q5.JsonName

data class ChatAudio(
    @JsonName("obj") val audio: MediaBo<AudioBo>
) {
    override fun toString(): String = "ChatAudioBo(audio=$audio)"
}
