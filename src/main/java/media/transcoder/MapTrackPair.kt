/*
 * Mutable track pair backed by a map keyed by media type, starting with the given video and audio
 * values.
 */
package media.transcoder

import app.media2.MediaType

class MapTrackPair<T>(
    video: T,
    audio: T
) : MutableTrackPair<T> {

    private val tracks = mutableMapOf<MediaType, T>(
        MediaType.VIDEO to video,
        MediaType.AUDIO to audio
    )

    override fun setTrack(type: MediaType, track: T) {
        tracks[type] = track
    }

    /**
     * A key mapped to null counts as absent, so a null track set for a type makes hasTrack false.
     */
    override fun hasTrack(type: MediaType) =
        tracks[type] != null

    override fun setAudio(audio: T) {
        setTrack(MediaType.AUDIO, audio)
    }

    override fun setVideo(video: T) {
        setTrack(MediaType.VIDEO, video)
    }

    /**
     * Throws IllegalArgumentException when the track for the type is absent or null.
     */
    override fun requireTrack(type: MediaType) =
        requireNotNull(tracks[type])

    override fun setVideoAndAudio(video: T, audio: T) {
        setTrack(MediaType.VIDEO, video)
        setTrack(MediaType.AUDIO, audio)
    }

}
