/*
 * Adds setters to a track pair, by media type or for video and audio.
 */
package media.transcoder

import app.media2.MediaType

interface MutableTrackPair<T> : TrackPair<T> {
    fun setTrack(type: MediaType, track: T)

    fun setAudio(audio: T)
    fun setVideo(video: T)

    fun setVideoAndAudio(video: T, audio: T)


}
