/*
 * Checks that VerticalButtonBarLayout moves its two 300px buttons from a column into a row when
 * the exact height cannot hold both, and back into a column when it can, unless stacking is turned
 * off.
 */
package com.solranor.verticalwidget

import android.view.View
import android.view.View.MeasureSpec
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerticalButtonBarLayoutTest {
    /**
     * Gives the views built here an AppCompat light theme.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_AppCompat_Light)

    /** A dialog's button bar with two 300px-tall buttons, measured at the given exact height. */
    private fun barMeasuredAt(height: Int, allowStacking: Boolean = true) = VerticalButtonBarLayout(context, null).apply {
        setAllowStacking(allowStacking)
        orientation = LinearLayout.VERTICAL
        repeat(2) { addView(View(context), LinearLayout.LayoutParams(100, 300)) }
        measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    @Test
    fun buttonsThatDoNotFitTheColumn_stackIntoARow_andUnstackWhenTheBarGrows() {
        // Two 300px buttons need 600 px, which does not fit in 400, so the bar must switch to
        // horizontal.
        val bar = barMeasuredAt(400)
        assertEquals(LinearLayout.HORIZONTAL, bar.orientation)
        // Measuring the same bar again at 800, where 600 px fits, must turn it back to vertical.
        bar.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        assertEquals(LinearLayout.VERTICAL, bar.orientation)
    }

    @Test
    fun buttonsThatFit_orStackingOff_stayInAColumn() {
        assertEquals(LinearLayout.VERTICAL, barMeasuredAt(800).orientation)
        // With stacking off, the bar stays vertical even though 600 px does not fit in 400.
        assertEquals(LinearLayout.VERTICAL, barMeasuredAt(400, allowStacking = false).orientation)
    }
}
