package com.solranor.humuus.mediaviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import b4.c_2
import c4.a_2
import c4.e0_2
import c4.m_2
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.o_2
import com.google.android.exoplayer2.source.f_2
import com.google.android.exoplayer2.t_2
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.util.Collections
import app.ui.action.r_2
import app.stream.DecryptDataSource
import app.stream.MediaSource
import app.stream.ProgressTracker
import app.stream.VideoCache
import t2.g_2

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
    var player: t_2? = null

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
                if (value) X(0f)
                else X(savedVolume)
            }
            field = value
        }

    private var savedVolume = 1f

    /**
     * no overlay views are shown on top of the video
     */
    override fun getAdOverlayViews(): Array<View> = arrayOf()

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
    var listener: o_2.a_2? = null
        set(value) {
            listener?.apply { player?.c?.m(this) }
            // Without a player the value is only stored, and preparePlayer registers it on the
            // player it builds.
            if (value != null) {
                player?.c?.m(value)
                player?.k(value)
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

        val dataSourceFactory: f_2
        // Both branches read through DecryptDataSourceFactory. Only the cache branch goes through
        // VideoCache.cache.
        if (cache) {
            val defaultDataSourceFactory = c_2.c_3().apply {
                a = VideoCache.cache
                d = DecryptDataSource.DecryptDataSourceFactory()
            }
            dataSourceFactory = f_2(com.google.android.exoplayer2.upstream.i_2(context, defaultDataSourceFactory), g_2())
        } else {
            val factory = DecryptDataSource.DecryptDataSourceFactory()
            dataSourceFactory = f_2(com.google.android.exoplayer2.upstream.i_2(context, factory), g_2())
        }

        // build the player with the media source factory
        val builder = t_2.b_2(context)
        a_2.d(!builder.o)
        builder.e = dataSourceFactory
        a_2.d(!builder.o)
        builder.o = true
        val player = t_2(builder)

        var mediaItem = k_2.b(s.uri)
        // The id is attached to the media item only when the source has one.
        s.id?.let {
            val itemBuilder = mediaItem.a()
            itemBuilder.c = it
            mediaItem = itemBuilder.a()
        }

        player.Z()
        player.c.Q(Collections.singletonList(mediaItem), true)

        listener?.apply {
            player.c.m(this)
            player.k(this)
        }

        setPlayer(player)

        player.prepare()
        // Read before muting, so a later unmute restores the player's starting level, not 0.
        savedVolume = player.A
        player.X(if (mute) 0f else savedVolume)
        player.H(seekPosition)
        // Uses mode 2 when loop is set and 0 otherwise. Changing loop afterwards has no effect
        // until preparePlayer runs again.
        val repeatMode = if (loop) 2 else 0
        player.Z()
        player.c.setRepeatMode(repeatMode)
        player.p(true)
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
            player?.c?.m(this)
        }
        // Removed before the player is torn down, so positionBlock is not called for a released
        // player.
        positionTracker?.let { it.handler.removeCallbacks(it) }
        positionTracker = null
        val currentPlayer = player
        if (currentPlayer != null) {
            // release the player together with its helper managers
            currentPlayer.Z()
            currentPlayer.m.a(false)
            val streamVolumeManager = currentPlayer.o
            val receiver = streamVolumeManager.e
            if (receiver != null) {
                try {
                    streamVolumeManager.a.unregisterReceiver(receiver)
                } catch (e: RuntimeException) {
                    m_2.c("StreamVolumeManager", "Error unregistering stream volume receiver", e)
                }
                streamVolumeManager.e = null
            }
            val wakeLockManager = currentPlayer.p
            wakeLockManager.d = false
            wakeLockManager.a()
            val wifiLockManager = currentPlayer.q
            wifiLockManager.d = false
            wifiLockManager.a()
            val audioFocusManager = currentPlayer.n
            audioFocusManager.c = null
            audioFocusManager.a()
            val exoPlayerImpl = currentPlayer.c
            val registeredModules = synchronized(r_2::class.java) { r_2.c }
            Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(exoPlayerImpl)) +
                    " [" + "ExoPlayerLib/2.12.2" + "] [" + e0_2.e + "] [" + registeredModules + "]")

            // ask the playback thread to release and wait until it is done
            val internalPlayer = exoPlayerImpl.g
            val released = synchronized(internalPlayer) {
                // Only asks and waits when release has not already finished and the thread is
                // still alive. Otherwise it counts as released.
                if (!internalPlayer.w && internalPlayer.h.isAlive) {
                    internalPlayer.g.c(7)
                    synchronized(internalPlayer) {
                        var wasInterrupted = false
                        // Loops until the flag is set, so spurious wakeups cannot end the wait
                        // early. Interrupts are remembered, not allowed to abort the wait, and the
                        // interrupt status is restored afterwards.
                        while (!internalPlayer.w) {
                            try {
                                (internalPlayer as java.lang.Object).wait()
                            } catch (e: InterruptedException) {
                                wasInterrupted = true
                            }
                        }
                        if (wasInterrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                    internalPlayer.w
                } else {
                    true
                }
            }
            if (!released) {
                exoPlayerImpl.N(m2.i_2.c)
            }
            exoPlayerImpl.e.removeCallbacksAndMessages(null)
            val analyticsCollector = exoPlayerImpl.o
            if (analyticsCollector != null) {
                exoPlayerImpl.q.d(analyticsCollector)
            }
            val playbackInfo = exoPlayerImpl.y.g(1)
            exoPlayerImpl.y = playbackInfo
            val resetPlaybackInfo = playbackInfo.a(playbackInfo.b)
            exoPlayerImpl.y = resetPlaybackInfo
            resetPlaybackInfo.n = resetPlaybackInfo.p
            exoPlayerImpl.y.o = 0L
            currentPlayer.Q()
            val surface = currentPlayer.r
            if (surface != null) {
                if (currentPlayer.s) {
                    surface.release()
                }
                currentPlayer.r = null
            }
            if (currentPlayer.G) {
                throw NullPointerException()
            }
            currentPlayer.C = Collections.emptyList()
        }
        // Cleared even when there was no player, so a second call only repeats the listener and
        // tracker steps.
        player = null
    }

    init {
        initialize()
    }
}
