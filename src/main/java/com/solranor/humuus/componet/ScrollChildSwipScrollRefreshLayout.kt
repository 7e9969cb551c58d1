package com.solranor.humuus.componet

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ScrollChildSwipScrollRefreshLayout protected constructor(): SwipeRefreshLayout(null) {
    var scrollChild: View? = null

    override fun canChildScrollUp(): Boolean {
        // Once scrollChild is set, it alone decides whether pull-to-refresh may start.
        return scrollChild?.canScrollVertically(-1) ?: super.canChildScrollUp()
    }
}
