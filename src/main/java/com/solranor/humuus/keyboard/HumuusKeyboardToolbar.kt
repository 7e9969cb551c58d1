/*
 * Shows a horizontal row of follow-word suggestions above the keyboard and hosts the emoji
 * switcher button. When an attached edit text reports inserted text, the toolbar asks the
 * dictionary for followers of that text. It fills the shared followWords list with those
 * followers, or with the placeholders when there are none, and the inner adapter then rebinds
 * every item from that list. Clicks on the emoji switcher pass through the toolbar to the listener
 * given via setOnClickListener.
 */
package com.solranor.humuus.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import keyboard.EmojiButtonTouchListener
import keyboard.FollowWordTouchListener
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.ime.keyboard.DictionaryManager
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import app.util2.Logger2
import widget.OnInsertTextListener

class HumuusKeyboardToolbar(context: Context, attrs: AttributeSet): LinearLayout(context, attrs),
    View.OnClickListener, OnInsertTextListener {

    // Shown in the follow word list while the dictionary has no followers
    private val placeholders = arrayOf("", "", "", "", "", "",
        "", "", "", "", "",
        "", "", "")
    /**
     * Single list backing the adapter; onInsertText replaces its contents in place, so the adapter
     * has no copy of its own and must be notified after each change.
     */
    private val followWords = placeholders.toMutableList()
    val followWordAdapter = FollowWordAdapter()
    private val logger = Logger2("HumuusKeyboardToolbar")

    lateinit var emojiKeyboardSwitcher : HumuusImageButton
    /**
     * Setting an edit text registers this toolbar as its insert-text listener, which is what
     * drives onInsertText; assigning null only clears the field.
     */
    var editText: VerticalTextAppearanceEditText? = null
    set(value) {
        field = value
        value?.setOnInsertTextListener(this)
    }

    init {
        // Attaches the inflated layout to this LinearLayout, so the findViewById calls below must
        // come after it.
        LayoutInflater.from(context).inflate(R.layout.humuus_keyboard_toolbar, this, true)
        findViewById<RecyclerView>(R.id.rv_follow_words).apply {
            // Horizontal and not reversed, so suggestions run left to right in list order.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = followWordAdapter
        }
        emojiKeyboardSwitcher = findViewById(R.id.ib_emoji)
        emojiKeyboardSwitcher.setOnTouchListener(EmojiButtonTouchListener)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    inner class FollowWordAdapter : RecyclerView.Adapter<FollowWordViewHolder>(){
        override fun getItemCount(): Int {
            return followWords.size
        }

        /**
         * The item layout's root view must be a VerticalTextView, or this cast throws.
         */
        override fun onBindViewHolder(holder: FollowWordViewHolder, position: Int) {
            (holder.itemView as VerticalTextView).text = followWords[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowWordViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.humuus_keyboard_toolbar_follow_word, parent, false)
            val holder = FollowWordViewHolder(view)
            // The touch listener is attached once per created view and receives the holder and the
            // toolbar, so it stays with the view across rebinds.
            view.setOnTouchListener(
                FollowWordTouchListener(holder, this@HumuusKeyboardToolbar))
            return holder
        }

    }

    class FollowWordViewHolder(view: View): RecyclerView.ViewHolder(view){

    }

    override fun onInsertText(text: String){
        // Empty or whitespace-only inserts leave the current suggestions untouched.
        if(text.trim().isEmpty()) return
        val follower = DictionaryManager.getInstance(context).getFollower(text)
        logger.log("follower:${follower.size}")
        // With no followers the placeholder entries are restored, so the row is refilled rather
        // than left empty.
        if(follower.isEmpty()) {
            followWords.clear()
            followWords.addAll(placeholders)
            followWordAdapter.notifyDataSetChanged()
            return
        }
        followWords.clear()
        followWords.addAll(follower)
        // Whole-list refresh, since the list length can change from one insert to the next.
        followWordAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View){
        externalClickListener?.onClick(v)
        setKeyboardSwitcherUnSelect(v)
    }

    /**
     * Deselects the emoji switcher when any other view is passed, null included; passing the
     * switcher itself keeps its state.
     */
    fun setKeyboardSwitcherUnSelect(v: View?){
        if(emojiKeyboardSwitcher != v){
            emojiKeyboardSwitcher.isSelected = false
        }
    }

    var externalClickListener : OnClickListener? = null

    /**
     * Does not register l on the toolbar itself: the toolbar becomes the switcher's click listener
     * and keeps l to forward to, so l only hears clicks on the emoji switcher.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        emojiKeyboardSwitcher.setOnClickListener(this)
        externalClickListener = l
    }


}
