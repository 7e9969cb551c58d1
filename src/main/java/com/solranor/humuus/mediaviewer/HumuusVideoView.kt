package com.solranor.humuus.mediaviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AdOverlayInfo
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import java.util.Collections
import app.stream.DecryptDataSource
import app.stream.MediaSource
import app.stream.ProgressTracker
import app.stream.VideoCache

/**
 * Video View
 * @constructor
 * @param context Context
 * @param attrs AttributeSet?
 * @param defStyleAttr Int
 */
class HumuusVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : StyledPlayerView(context, attrs, defStyleAttr) {

    /**
     * The data source to stream
     *
     * The source must be set, otherwise an
     * exception will be thrown
     */
    var source: MediaSource? = null

    /**
     * The ExoPlayer instance
     */
    var player: SimpleExoPlayer? = null

    /**
     * The position in milliseconds
     *
     * use this field to resume playback from the
     * specified position when [preparePlayer] is
     * called
     */
    var seekPosition: Long = 0

    /**
     * `true` will stream to local storage otherwise
     * `false` will `not` store the media on disk
     *
     * default value: `true`
     */
    var cache = true

    /**
     * `true` will enable `loop` video playback
     *
     * default value: `true`
     */
    var loop = true

    /**
     * A new tracker is created on every preparePlayer. Its pending callbacks are removed from its
     * handler before it is dropped.
     */
    private var positionTracker: ProgressTracker? = null

    /**
     * Value to be set to the ExoPlayer; by default
     * media is muted (no audio)
     */
    var mute: Boolean = true
        set(value) {
            // Applies right away when a player exists. Otherwise only the flag is stored and
            // preparePlayer applies it. Unmuting passes savedVolume, which preparePlayer reads
            // from the player.
            player?.apply {
                if (value) volume = 0f
                else volume = savedVolume
            }
            field = value
        }

    private var savedVolume = 1f

    /**
     * no overlay views are shown on top of the video
     */
    override fun getAdOverlayInfos(): List<AdOverlayInfo> = listOf()

    /**
     * listen for when video playback position changes
     *
     * call [preparePlayer] to start video then this listener will
     * be notified as the video plays
     */
    var positionBlock: ((position: Long) -> Unit)? = null
        set(value) {
            field = value
            // Passes the new block to the running tracker, so no new preparePlayer is needed.
            // Trackers created later receive it through their constructor.
            positionTracker?.listener = field
        }

    /**
     * You can register a listener to receive updates
     * from the ExoPlayer
     */
    var listener: Player.EventListener? = null
        set(value) {
            listener?.apply { player?.removeListener(this) }
            // Without a player the value is only stored, and preparePlayer registers it on the
            // player it builds.
            if (value != null) {
                player?.addListener(value)
            }
            field = value
        }

    private fun initialize() {
        useController = false
    }

    /**
     * Prepare the player to play just set the `source`
     * then call `preparePlayer()`
     *
     * This method will release any previous player
     * before preparing a new one
     */
    fun preparePlayer() {
        // Releasing first keeps at most one player per view. source, cache, loop, mute and
        // seekPosition are read only during this call.
        releasePlayer()
        // When source is null this throws after the previous player has already been released.
        val s = source ?: throw RuntimeException("please set source first")

        val dataSourceFactory: DefaultMediaSourceFactory
        // Both branches read through DecryptDataSourceFactory. Only the cache branch goes through
        // VideoCache.cache.
        if (cache) {
            val defaultDataSourceFactory = CacheDataSource.Factory().apply {
                setCache(VideoCache.cache)
                setUpstreamDataSourceFactory(DecryptDataSource.DecryptDataSourceFactory())
            }
            dataSourceFactory = DefaultMediaSourceFactory(DefaultDataSourceFactory(context, defaultDataSourceFactory), DefaultExtractorsFactory())
        } else {
            val factory = DecryptDataSource.DecryptDataSourceFactory()
            dataSourceFactory = DefaultMediaSourceFactory(DefaultDataSourceFactory(context, factory), DefaultExtractorsFactory())
        }

        // build the player with the media source factory
        val player = SimpleExoPlayer.Builder(context).setMediaSourceFactory(dataSourceFactory).build()

        var mediaItem = MediaItem.Builder().setUri(s.uri).build()
        // The id is attached to the media item only when the source has one.
        s.id?.let {
            val itemBuilder = mediaItem.buildUpon()
            itemBuilder.setMediaId(it)
            mediaItem = itemBuilder.build()
        }

        player.setMediaItems(Collections.singletonList(mediaItem), true)

        listener?.apply {
            player.addListener(this)
        }

        setPlayer(player)

        player.prepare()
        // Read before muting, so a later unmute restores the player's starting level, not 0.
        savedVolume = player.volume
        player.volume = if (mute) 0f else savedVolume
        player.seekTo(seekPosition)
        // Uses mode 2 when loop is set and 0 otherwise. Changing loop afterwards has no effect
        // until preparePlayer runs again.
        val repeatMode = if (loop) 2 else 0
        player.repeatMode = repeatMode
        player.playWhenReady = true
        this.player = player
        // Stops any earlier tracker so that two trackers never report positions at the same time.
        this.positionTracker?.let { it.handler.removeCallbacks(it) }
        this.positionTracker = null
        this.positionTracker = ProgressTracker(player, positionBlock)
    }

    /**
     * Releases the internal player
     */
    fun releasePlayer() {
        listener?.apply {
            player?.removeListener(this)
        }
        // Removed before the player is torn down, so positionBlock is not called for a released
        // player.
        positionTracker?.let { it.handler.removeCallbacks(it) }
        positionTracker = null
        // release the player together with its helper managers and its playback thread
        player?.release()
        // Cleared even when there was no player, so a second call only repeats the listener and
        // tracker steps.
        player = null
    }

    init {
        initialize()
    }
}
