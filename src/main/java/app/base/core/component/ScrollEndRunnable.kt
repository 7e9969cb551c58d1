package app.base.core.component

import com.solranor.humuus.componet.HumuusMultiThumbnailSequenceView

/**
 * Checked a while after the finger lifts: when the view has not scrolled since the last check,
 * scrolling has ended and the listener hears it; otherwise it checks again later.
 */
class ScrollEndRunnable(private val view: HumuusMultiThumbnailSequenceView) : Runnable {
    override fun run() {
        if (view.scrollY == view.lastScrollY) {
            view.onScrollEndListener?.onScrollEnd()
        } else {
            view.lastScrollY = view.scrollY
            view.postDelayed(this, view.delayMillis)
        }
    }
}
