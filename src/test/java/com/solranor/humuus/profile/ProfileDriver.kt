package com.solranor.humuus.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.account.PersonalFragment
import com.solranor.humuus.account.SomeoneDetailFragment
import com.solranor.humuus.chat.ChatFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalMaterialButton
import com.solranor.widgets.VerticalTextView
import stubs.chatSend

/** What the profile tests share: Bat, the way to the me tab and its drawer, and taps on what shows a text. */
abstract class ProfileDriver : AppDriver() {
    protected lateinit var bat: JsonObject
    protected val batId get() = bat["account_id"].asLong

    /** Opens the me tab and waits for Bat's account to load. */
    fun openMeTab() {
        scenario.onActivity { tap(it.findViewById(R.id.personalTab)) }
        settle { find(PersonalFragment::class.java)?.view != null && server.requests.any { it.path == "/account/info" } }
        settle { shows("Bat") }
    }

    /**
     * Opens the drawer with the me tab's more button and taps its row [title]. The drawer slides
     * as the window draws, so the window is drawn while it opens.
     */
    fun openDrawerRow(title: String) {
        tap(find(PersonalFragment::class.java)!!.requireView().findViewById(R.id.moreAction))
        settle {
            scenario.onActivity { it.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } }
            shows(title)
        }
        tapRow(title)
    }

    /** Taps the shown view that holds [text]. */
    fun tapHolder(text: String) {
        tap(holderOf(text))
        idle()
    }

    /**
     * Cat sends Bat a profile card of [someone]; Bat opens the chat from the strangers' list and
     * taps the card, which opens that profile.
     */
    fun openProfileFromCard(someone: JsonObject) {
        val cat = server.addUser("Cat")
        server.chatSend(cat["account_id"].asLong, JsonObject().apply {
            addProperty("mt", 7)
            addProperty("st", 2)
            addProperty("sid", batId)
            add("mc", JsonObject().apply { addProperty("aid", someone["account_id"].asLong); listOf("username", "nickname", "profile").forEach { add(it, someone[it]) } })
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { shows("Chats") }
        tapHolder("Chats")
        settle { shows("Messages") }
        tapHolder("Messages")
        settle { shows("Cat") }
        tapHolder("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows(someone["nickname"].asString) }
        tapHolder(someone["nickname"].asString)
        settle { find(SomeoneDetailFragment::class.java)?.view != null && showsButton("Follow") }
    }

    /** Taps the shown vertical button whose word is [text]. */
    fun tapButton(text: String) {
        tap(roots().firstNotNullOf { root -> buttons(root).firstOrNull { it.isShown && it.text == text } })
        idle()
    }

    /** Whether a vertical button with the word [text] is shown. */
    fun showsButton(text: String): Boolean = roots().any { root -> buttons(root).any { it.isShown && it.text == text } }

    private fun buttons(view: View): List<VerticalMaterialButton> = when (view) {
        is VerticalMaterialButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the row that shows [text]: the first of its views that has a click listener, else the first that takes clicks. */
    fun tapRow(text: String) {
        val holder = holderOf(text)
        var view: View? = holder
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        tap(view ?: holder)
        idle()
    }

    /** The shown view with [text], or the first of its parents that takes clicks. */
    fun holderOf(text: String): View {
        fun find(view: View): View? = when {
            !view.isShown -> null
            (view as? TextView)?.text?.toString() == text || (view as? VerticalTextView)?.text == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = checkNotNull(roots().reversed().firstNotNullOfOrNull { find(it) }) { "no view shows \"$text\"" }
        while (!view.isClickable) view = view.parent as View
        return view
    }

    /** The first view of [type] in [view], itself included. */
    fun <T : View> firstIn(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstIn(view.getChildAt(it), type) }
        else -> null
    }
}
