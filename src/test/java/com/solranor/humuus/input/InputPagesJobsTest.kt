/*
 * Tests the screens that take text: a reply dialog typed with the in-app keyboard, the
 * Introduction page and the User name page. Each test puts users and data on the test server,
 * starts the app as Bat, and reaches the screen by tapping the texts it shows. It then types
 * through the keyboard's keys or sets the field directly. Finally it waits with settle until the
 * server's records change, and asserts what was stored and what is shown.
 */
package com.solranor.humuus.input

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solranor.widgets.VerticalTextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PostDetailBinding
import app.post.PostViewHolder2
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.account.PersonalSettingFragment
import com.solranor.humuus.post.CommentSheet
import com.solranor.humuus.post.FeedFragment
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.addPost
import stubs.feed
import java.util.concurrent.CopyOnWriteArrayList

/** The pages and the dialog that take a text with the in-app keyboard, and hand it to the screen that opened them. */
@RunWith(RobolectricTestRunner::class)
class InputPagesJobsTest : InputDriver() {
    @Test
    fun aReplyTypedInTheCommentDialogIsAddedUnderTheComment() {
        addBatAndCat()
        // Bat follows Cat, and the feed wait below expects Cat's post to appear for Bat.
        server.following(bat["account_id"].asLong).add(cat["account_id"].asLong)
        val post = server.addPost(cat, "say something")
        // Seeds one comment from Cat with id "c-first", which the reply must later name in its
        // "reply" field.
        server.feed.comments[post["pid"].asLong] = CopyOnWriteArrayList(listOf(JsonObject().apply {
            addProperty("cid", "c-first")
            addProperty("text", "first")
            addProperty("from", cat["account_id"].asLong)
            addProperty("create_time", System.currentTimeMillis())
        }))
        startAsBat()
        settle { find(FeedFragment::class.java)?.adapter?.currentList?.isNotEmpty() == true }
        val feed = find(FeedFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Position 0 must be bound to a PostViewHolder2 before its binding is cast to
        // PostDetailBinding and its actionButton tapped to open the CommentSheet.
        settle { feed.findViewHolderForAdapterPosition(0) is PostViewHolder2 }
        tap(((feed.findViewHolderForAdapterPosition(0) as PostViewHolder2).binding as PostDetailBinding).actionButton)
        settle { find(CommentSheet::class.java)?.view != null && textsShown().any { it.startsWith("first") } }
        // A tap on the comment opens the dialog, addressed to its writer.
        var comment = roots().reversed().firstNotNullOf { shownStartingWith(it, "first") }
        // Walks up from the matched text to the first ancestor with a click listener; if none has
        // one, casting the root's parent fails and the test errors.
        while (!comment.hasOnClickListeners()) comment = comment.parent as View
        tap(comment)
        settle { runCatching { keyboard() }.isSuccess }
        // The hint shows the dialog is addressed to Cat by name.
        assertEquals("@Cat", input().hint)
        tapKey(-100)
        // Types "o" then "k" through the keys that type their label.
        listOf("o", "k").forEach { tapKey(-1, it) }
        // The -3 key sends the reply here; the wait below counts two comments on the post.
        tapKey(-3)
        settle { server.feed.comments[post["pid"].asLong]!!.size == 2 }
        val reply = server.feed.comments[post["pid"].asLong]!!.last()
        // Compared as one list, so a mismatch shows the text, the replied comment's id and the
        // sender together.
        assertEquals(listOf("ok", "c-first", bat["account_id"].asLong), listOf(reply["text"].asString, reply["reply"].asString, reply["from"].asLong))
        // The dialog goes, and the sheet shows the reply under the comment.
        settle { runCatching { input() }.isFailure && textsShown().any { it.startsWith("@Cat") && " ok " in it } }
        // The shown texts are the failure message if this check fails.
        assertTrue(textsShown().toString(), textsShown().any { it.startsWith("@Cat") && " ok " in it })
        // input() throws when no input field is shown, so failure means the dialog has closed.
        assertTrue(runCatching { input() }.isFailure)
    }

    @Test
    fun theIntroductionPageTakesNewLinesFromTheKeyboardAndDoneSavesIt() {
        openSettingRow("Introduction")
        settle { runCatching { keyboard() }.isSuccess }
        // Enter while a Mongolian word is composed commits its letters as typed; then it starts a new line.
        tapKey(0x1820)
        tapKey(-3)
        // The first -3 only commits the composed letter, so no new line yet.
        assertEquals("a", input().text)
        tapKey(-100)
        tapKey(-3)
        tapKey(-1, "o")
        // The second -3 adds the new line, so the field holds "a\no".
        assertEquals("a\no", input().text)
        tap(roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) })
        // The server's user record must keep the new line as typed.
        settle { server.users[bat["account_id"].asLong]!!["introduction"]?.asString == "a\no" }
        assertEquals("a\no", server.users[bat["account_id"].asLong]!!["introduction"].asString)
    }

    @Test
    fun theUserNamePageSavesTheNameTypedButNotAnEmptyOne() {
        openSettingRow("User name")
        // This page's field is a TextInputEditText with id input, so it is looked up directly
        // rather than through input().
        settle { roots().any { it.findViewById<TextInputEditText>(R.id.input) != null } }
        val input = roots().firstNotNullOf { it.findViewById<TextInputEditText>(R.id.input) }
        val done = roots().firstNotNullOf { it.findViewById<View>(R.id.doneAction) }
        // The field is drawn, with the current name in it.
        assertTrue(input.isShown && input.width > 0 && input.text.toString() == "bat")
        // setText runs on the activity's thread through onActivity.
        scenario.onActivity { input.setText("") }
        tap(done)
        idle()
        // With an empty name, Done must send no request to /setting/info_set; idle lets any
        // pending request go out first.
        assertTrue(server.requests.none { it.path == "/setting/info_set" })
        scenario.onActivity { input.setText("bat_2") }
        tap(done)
        settle { server.users[bat["account_id"].asLong]!!["username"].asString == "bat_2" }
        assertEquals("bat_2", server.users[bat["account_id"].asLong]!!["username"].asString)
    }

    /** Bat opens the me tab's Edit page and taps its row [title]. */
    private fun openSettingRow(title: String) {
        // Only Bat is added; these pages need no second user.
        bat = server.addUser("Bat")
        startAsBat()
        scenario.onActivity { tap(it.findViewById(R.id.personalTab)) }
        settle { find(PersonalFragment::class.java)?.view != null && shows("Edit") }
        tapRow("Edit")
        settle { find(PersonalSettingFragment::class.java)?.view != null && shows(title) }
        tapRow(title)
    }

    /**
     * Depth-first search for the first shown TextView or VerticalTextView whose text starts with
     * text; hidden views are skipped along with their children.
     */
    private fun shownStartingWith(view: View, text: String): View? = when {
        !view.isShown -> null
        ((view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text)?.startsWith(text) == true -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownStartingWith(view.getChildAt(it), text) }
        else -> null
    }
}
