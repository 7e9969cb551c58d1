/*
 * Checks where `ListDividerDecoration` puts its gaps in a three-item linear list of 20-pixel views
 * laid out in a 300 by 300 RecyclerView. There is one test for vertical lists and one for
 * horizontal lists: the vertical test records the strips the decoration reports through
 * `onItemBoundsDrawn`, and both tests read the resulting child positions.
 */
package com.solranor.humuus.componet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListDividerDecorationTest {
    /**
     * The AppCompat theme wrapper gives the decoration a themed context to resolve attributes
     * from.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_AppCompat_Light)

    private fun list(orientation: Int, decoration: ListDividerDecoration) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, orientation, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(20, 20) }) {}
        }
        addItemDecoration(decoration)
        // Measuring and laying out at once places the children without waiting for a layout pass
        // on the looper.
        measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        layout(0, 0, 300, 300)
    }

    @Test
    fun vertical_gapsGoBeforeEachItemAndAfterTheLast() {
        val strips = mutableMapOf<Int, Pair<Int, Int>>()
        val decoration = ListDividerDecoration(context, itemGap = 8, orientation = RecyclerView.VERTICAL)
        // For each position, records the heights of the strip above and the strip below that item.
        decoration.onItemBoundsDrawn = { _, top, _, bottom, position -> strips[position] = top.height() to bottom.height() }
        val recycler = list(RecyclerView.VERTICAL, decoration)

        recycler.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))

        // Every item gets an 8-pixel strip above it, and only the last item also gets one below.
        assertEquals(mapOf(0 to (8 to 0), 1 to (8 to 0), 2 to (8 to 8)), strips)
        // The tops are 8, then 8 + 20 + 8 = 36, then 64.
        assertEquals(listOf(8, 36, 64), (0 until 3).map { recycler.getChildAt(it).top })
    }

    @Test
    fun horizontal_gapsGoBeforeEachItemAndAfterTheLast() {
        val recycler = list(RecyclerView.HORIZONTAL, ListDividerDecoration(context, itemGap = 5))

        // The same spacing applies along x: 5, then 5 + 20 + 5 = 30, then 55.
        assertEquals(listOf(5, 30, 55), (0 until 3).map { recycler.getChildAt(it).left })
    }
}
