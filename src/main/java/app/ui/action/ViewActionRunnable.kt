/*
 * Carries one integer to one of five UI objects and applies it when run, for example as a vertical
 * offset, a tab index, a scroll position or a visibility flag. Each public constructor fixes kind
 * from its target type, and run casts target back to that type. The private constructor can set
 * any kind, and run treats any kind other than 1 to 4 as a media fragment.
 */
package app.ui.action

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.keyboard.EmojiKeyboard
import app.keyboard.BaseKeyboard
import app.player.PlayerHost
import app.post.ScrollToPositionAction
import app.util2.waitForLayout
import com.solranor.humuus.componet.ItemZoomRecycleView
import com.solranor.humuus.notification.NotificationFragment
import com.solranor.humuus.post.BasePostFragment
import com.solranor.imgs.R
import com.solranor.media.MediaProviderFragment

/**
 * Runnable that hands [argument] to [target]; [kind] selects what is done with it.
 */
class ViewActionRunnable private constructor(val kind: Int, val target: Any, val argument: Int) :
    Runnable {
        override fun run() {
            // The secondary constructor fixes kind: 1 host holder, 2 keyboard, 3
            // notifications, 4 post fragment, 5 media fragment.
            when (kind) {
                1 -> (target as PlayerHost.HostHolder).host.updateVerticalOffset(argument)
                // The keyboard must also be an EmojiKeyboard, or the cast throws; the listener
                // receives argument together with that keyboard's height.
                2 -> {
                    val keyboard = target as BaseKeyboard
                    keyboard.listener?.onProgress(
                        argument,
                        (keyboard as EmojiKeyboard).keyboardHeight
                    )
                }
                3 -> (target as NotificationFragment).selectedTab = argument
                // Scrolls so item argument sits at the top with offset 0, then runs
                // ScrollToPositionAction for the same fragment and position once the recycler view
                // has laid out.
                4 -> {
                    val fragment = target as BasePostFragment
                    val view = fragment.view
                    val layoutManager =
                        (view?.findViewById<View>(R.id.recyclerView) as ItemZoomRecycleView).layoutManager
                    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(argument, 0)
                    val recyclerView = fragment.view?.findViewById<View>(R.id.recyclerView)
                    waitForLayout(recyclerView!!, ScrollToPositionAction(fragment, argument))
                }
                else -> {
                    val fragment = target as MediaProviderFragment
                    // Only 1 and 2 are mapped, to visible and hidden; any other argument does
                    // nothing.
                    if (argument == 1) {
                        fragment.visibilityListener?.onVisibilityChanged(true)
                    } else if (argument == 2) {
                        fragment.visibilityListener?.onVisibilityChanged(false)
                    }
                }
            }
        }

        /**
         * Only this overload takes argument first; it sets kind 5.
         */
        constructor(argument: Int, target: MediaProviderFragment) : this(5, target, argument)

        constructor(target: BaseKeyboard, argument: Int) : this(2, target, argument)

        constructor(target: NotificationFragment, argument: Int) : this(3, target, argument)

        constructor(target: BasePostFragment, argument: Int) : this(4, target, argument)

        constructor(target: PlayerHost.HostHolder, argument: Int) : this(1, target, argument)
    }
