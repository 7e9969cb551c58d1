package app.player

/**
 * A screen that hosts a player and moves it vertically by an offset in pixels.
 */
interface PlayerHost {
    fun updateVerticalOffset(offset: Int)

    /** Holds the host that a posted ViewActionRunnable hands the offset to. */
    class HostHolder(val host: PlayerHost)
}
