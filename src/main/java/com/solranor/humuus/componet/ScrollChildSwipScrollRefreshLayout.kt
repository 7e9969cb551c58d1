/*
 * Lets a pull-to-refresh layout ask a chosen descendant, instead of its direct child, whether it
 * can still scroll up before starting a refresh.
 */
package com.solranor.humuus.componet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class ScrollChildSwipScrollRefreshLayout(context: Context, attrs: AttributeSet? = null): SwipeRefreshLayout(context, attrs) {
    var scrollChild: View? = null

    override fun canChildScrollUp(): Boolean {
        return scrollChild?.canScrollVertically(-1) ?: super.canChildScrollUp()
    }
}
