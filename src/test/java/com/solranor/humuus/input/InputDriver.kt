package com.solranor.humuus.input

import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.google.gson.JsonObject
import com.solranor.humuus.AppDriver
import com.solranor.humuus.chat.ChatFragment
import com.solranor.humuus.home.HomeFragment
import com.solranor.humuus.notification.NotificationCenterFragment
import com.solranor.ime.keyboard.KeyboardView
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import org.robolectric.util.ReflectionHelpers
import stubs.chatAccountOf
import stubs.chatSend

/** What the input tests share: Bat signed in, a conversation with Cat, and the in-app keyboard's keys. */
abstract class InputDriver : AppDriver() {
    protected lateinit var bat: JsonObject
    protected lateinit var cat: JsonObject

    /** Adds Bat and Cat to the stand-in. */
    fun addBatAndCat() {
        bat = server.addUser("Bat")
        cat = server.addUser("Cat")
    }

    /** Signs Bat in and starts the app, up to its home screen. */
    fun startAsBat() {
        storeSignedIn(bat)
        launch()
        settle { find(HomeFragment::class.java) != null }
    }

    /** Signs Bat in, starts the app, and opens the conversation that Cat began. */
    fun openChatWithCat() {
        addBatAndCat()
        startAsBat()
        settle { server.pushLink.isBound(bat["account_id"].asLong) }
        server.chatSend(cat["account_id"].asLong, JsonObject().apply {
            addProperty("mt", 1)
            addProperty("st", 2)
            addProperty("sid", bat["account_id"].asLong)
            add("mc", JsonObject().apply { addProperty("t", "hello bat") })
        })
        scenario.onActivity { tap(it.findViewById(R.id.notificationTab)) }
        settle { find(NotificationCenterFragment::class.java)?.view != null }
        tapRow("Chats")
        settle { textsShown().any { it.startsWith("Messages from strangers") } }
        tapText("Messages")
        settle { shows("Cat") }
        tapRow("Cat")
        settle { find(ChatFragment::class.java)?.view != null && shows("hello bat") }
    }

    /** Taps the clickable view that holds the shown [text], as a finger on a list row does. */
    fun tapRow(text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            (view as? TextView)?.text?.toString() == text || (view as? VerticalTextView)?.text == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var row = (roots() + windows()).reversed().firstNotNullOf { find(it) }
        while (!row.isClickable) row = row.parent as View
        tap(row)
        idle()
    }

    /** The texts of the shown views. */
    fun textsShown(): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            ((view as? TextView)?.text?.toString() ?: (view as? VerticalTextView)?.text)?.let { texts += it }
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        roots().forEach { collect(it) }
        return texts
    }

    /** Opens the chat's input card with the in-app keyboard. */
    fun openKeyboard() {
        openChatWithCat()
        tapText("Keyboard")
        settle { runCatching { keyboard() }.isSuccess }
    }

    /** The windows that the window manager holds: the activity's, dialogs' and the keyboard's panel. */
    fun windows(): List<View> = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews").toList()

    /** The shown in-app keyboard. */
    fun keyboard(): KeyboardView = windows().firstNotNullOf { root -> root.findViewById<KeyboardView>(R.id.keyboard)?.takeIf { it.isShown } }

    /** Taps the keyboard's key that sends [code] (and shows [label], for keys that type their label), at its centre. */
    fun tapKey(code: Int, label: String? = null) {
        val keyboard = keyboard()
        val key = keyboard.keys.first { it.code == code && (label == null || it.label == label) }
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val time = SystemClock.uptimeMillis()
        keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        keyboard.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0))
        settle { true }
    }

    /** The input field that is shown, in a window or a dialog. */
    fun input(): VerticalTextAppearanceEditText = (roots() + windows()).firstNotNullOf { it.findViewById<VerticalTextAppearanceEditText>(R.id.input)?.takeIf { v -> v.isShown } }
}
