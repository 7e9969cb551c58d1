package com.solranor.humuus.media

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostDetailBinding
import app.post.PostViewHolder2
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.report.ReportDetailFragment
import com.solranor.humuus.report.ReportOptionsFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.mediaState

/** Reporting a post from its menu in the feed: the reasons, a note, and the report the stand-in receives. */
@RunWith(RobolectricTestRunner::class)
class ReportJobsTest : MediaDriver() {

    @Test
    fun aPostIsReportedForAReasonWithANoteAndAReasonNoLongerOfferedIsRefused() {
        val post = catPosts("buy now")
        // The stand-in's own reasons for a post.
        val gone = server.mediaState.reportTypes[2]!!.single { it["title"].asString == "Violence" }
        launch()
        // The first row must already be a PostViewHolder2, since the next line casts it to reach
        // its more button.
        settle { find(HomeFragment::class.java) != null && list()?.findViewHolderForAdapterPosition(0) is PostViewHolder2 }
        tap(((list()!!.findViewHolderForAdapterPosition(0) as PostViewHolder2).binding as PostDetailBinding).moreButton)
        settle { shows("Report") }
        tapRow("Report")
        settle { find(ReportOptionsFragment::class.java)?.view != null && shows("Spam") }
        assertTrue(shows("Spam") && shows("Violence"))
        // The server stops offering a reason while it is shown: the report for it is refused.
        server.mediaState.reportTypes[2]!!.remove(gone)
        tapRow("Violence")
        settle { find(ReportDetailFragment::class.java)?.view != null }
        tapId(R.id.doneAction)
        settle { toasted("Pick a reason") }
        assertTrue(toasted("Pick a reason") && server.mediaState.reports.isEmpty())
        // Back leaves the detail screen and returns to the reason list.
        scenario.onActivity { it.onBackPressed() }
        settle { shows("Spam") }
        tapRow("Spam")
        settle { find(ReportDetailFragment::class.java)?.view != null }
        scenario.onActivity { find(ReportDetailFragment::class.java)!!.requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).insertText("a scam") }
        tapId(R.id.doneAction)
        // Waits for both the stored report and the closed options screen, so the flow has ended
        // back on the feed.
        settle { server.mediaState.reports.isNotEmpty() && find(ReportOptionsFragment::class.java) == null }
        val report = server.mediaState.reports.single()
        assertEquals(post["pid"].asLong, report["related_id"].asLong)
        assertEquals("a scam", report["text"].asString)
        // With Violence removed only Spam is left, so single() yields the id of the reason that
        // was sent.
        assertEquals(server.mediaState.reportTypes[2]!!.single()["id"].asInt, report["type"].asInt)
        assertNotNull(find(FeedFragment::class.java))
    }

    /**
     * Null until the feed has a view, which is why callers use safe calls inside settle.
     */
    private fun list(): RecyclerView? = find(FeedFragment::class.java)?.view?.findViewById(R.id.recyclerView)
}
