/*
 * One Observer serves thirteen target types: each public constructor fixes a kind number for its
 * target, and onChanged switches on that kind, casting the target and the untyped value to what
 * that branch expects. The observed source must emit that value type, or the cast throws at
 * runtime. Some branches ignore the value and refresh from the target's own state. Branches that
 * use view!! need the fragment's view to exist when a value arrives.
 */
package app.account

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.solranor.humuus.account.BaseAccountDetailFragment
import com.solranor.humuus.componet.*
import com.solranor.humuus.componet.setWaitingShown
import com.solranor.humuus.input.VerticalInputFragment
import com.solranor.humuus.location.LocationSelectFragment
import com.solranor.humuus.member.VisitFragment
import com.solranor.humuus.post.BaseAccountLikeSheet
import com.solranor.humuus.report.ReportOptionsFragment
import com.solranor.humuus.sign.BasePasswordFragment
import com.solranor.humuus.sign.BaseVerificationCodeFragment
import com.solranor.humuus.sign.SetNickNameFragment
import com.solranor.imgs.R
import com.solranor.media.edit.ImageSizeEditFragment
import com.solranor.media.edit.ratioTabWord
import com.solranor.media.gallery.MediaListFragment
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import app.chat.ChatListView
import app.post.CommentMenuViewModel
import app.model.PageResult
import contact.AccountHolderItem
import app.imageedit.SelectableSize
import app.util2.hasText
import app.util2.updateLoadStateDefault

// kind selects which target type this observer updates
class ObserverDispatcher2 private constructor(val kind: Int, val target: Any) : Observer<Any?> {
    constructor(target: BaseAccountDetailFragment): this(0, target)
    constructor(target: ChatListView): this(1, target)
    constructor(target: VerticalInputFragment): this(2, target)
    constructor(target: LocationSelectFragment): this(3, target)
    constructor(target: VisitFragment): this(4, target)
    constructor(target: BaseAccountLikeSheet): this(5, target)
    constructor(target: CommentMenuViewModel): this(6, target)
    constructor(target: ReportOptionsFragment): this(7, target)
    constructor(target: BasePasswordFragment): this(8, target)
    constructor(target: BaseVerificationCodeFragment): this(9, target)
    constructor(target: SetNickNameFragment): this(10, target)
    constructor(target: ImageSizeEditFragment): this(11, target)
    constructor(target: MediaListFragment): this(12, target)

    /**
     * Dispatch depends on kind alone, not on the runtime class of target; the else branch takes
     * every kind not listed, and only kind 12 reaches it.
     */
    override fun onChanged(value: Any?) {
        when(kind) {
            // The value is ignored; any emission repaints the toolbar with the fragment's current
            // toolbarColor.
            0 -> (target as BaseAccountDetailFragment).apply { updateToolbar(toolbarColor) }
            // The value must be a non-null Boolean, which shows or hides the waiting indicator
            // through the chat fragment's child fragment manager.
            1 -> setWaitingShown(value as Boolean, (target as ChatListView).fragment.childFragmentManager)
            2 -> (target as VerticalInputFragment).apply {
                // Exactly 1 chooses the content-wrapping layout; null or any other number falls to
                // the stretching layout in the else branch.
                val widthFactor = value as Int?

                val cardView = view!!.findViewById<MaterialCardView>(R.id.cardView)
                val layoutParams = cardView.layoutParams as LinearLayout.LayoutParams

                if(widthFactor == 1) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.weight = 0f

                    val layoutParams2 = view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).layoutParams as FrameLayout.LayoutParams
                    layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL

                    view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).setAlign(Gravity.CENTER_VERTICAL)

                } else {
                    // Width 0 with weight 1 lets the LinearLayout give the card all leftover
                    // space, and the input then fills the card, aligned to the start edge.
                    layoutParams.width = 0
                    layoutParams.weight = 1f

                    val layoutParams2 = view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).layoutParams as FrameLayout.LayoutParams
                    layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams2.gravity = Gravity.START

                    view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).setAlign(1)
                }

                view!!.findViewById<VerticalTextAppearanceEditText>(R.id.input).requestLayout()
            }

            // The List<Nothing> cast only checks that the value is a List; it does not check
            // element types.
            3 -> (target as LocationSelectFragment).poiAdapter.submitList(value as List<Nothing>)
            4 -> (target as VisitFragment).apply {
                @Suppress("UNCHECKED_CAST")
                val pageResult = value as PageResult<AccountHolderItem>
                adapter.updateLoadStateDefault(pageResult)
                adapter.submitItems(pageResult.items)
                // The adapter is attached only on the first emission; later emissions just update
                // its data.
                if(view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
            }

            5 -> (target as BaseAccountLikeSheet).apply {
                val pageResult = value as PageResult<Any>

                // A Success with hasMore shows the loading footer, a Success with no items and no
                // more shows the empty footer, and any other Success hides the footer. Every
                // non-Success result shows the failed footer; for example, a Success with hasMore
                // false and 0 items gives the empty footer.
                if(pageResult is PageResult.Success<Any>) {
                    if(pageResult.hasMore) adapter.showLoadingFooter()
                    else if(pageResult.items.isEmpty()) adapter.showEmptyFooter()
                    else adapter.hideFooter()
                } else {
                    adapter.showFailedFooter()
                }

                // A fresh list is built on each emission; submitItems fills it first, so anything
                // it adds comes before the page's items appended next.
                val submittedList = ArrayList<Any>()
                submitItems(submittedList)
                submittedList.addAll(pageResult.items)
                adapter.setItemsWithFooter(submittedList)
                // The differ gets adapter.items as it stands after setItemsWithFooter, not
                // submittedList itself.
                adapter.differ.submitList(adapter.items)
            }

            6 -> (target as CommentMenuViewModel).apply {
                rebuildList()
            }

            7 -> (target as ReportOptionsFragment).apply {
                adapter.submitList(value as List<Nothing>)
                if(view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
            }

            8 -> (target as BasePasswordFragment).updateSubmitPending()
            9 -> (target as BaseVerificationCodeFragment).updateButtonsVisibility()
            10 -> (target as SetNickNameFragment).apply {
                // The card's selected state follows whether the emitted nullable String passes
                // hasText.
                view!!.findViewById<MaterialCardView>(R.id.cardView).isSelected = (value as String?).hasText()
            }

            11 -> (target as ImageSizeEditFragment).apply {
                val sizes = value as List<SelectableSize>
                val tabLayout = view!!.findViewById<TabLayout>(R.id.tabLayout)
                // Tabs are rebuilt only when their count differs from the list size, so an update
                // with the same number of sizes keeps the existing tabs and only changes the
                // selection below.
                if(tabLayout.tabCount != sizes.size) {
                    view!!.findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()

                    for(item in sizes) {
                        val (w,h) = item.size
                        // The shape comes from comparing width and height: 1080x1080 gives the
                        // square pair, 1920x1080 the horizontal pair and 1080x1920 the vertical
                        // pair. tabText holds a drawable id used as the icon.
                        val (tabText, tabId) = when {
                            w == h -> R.drawable.humuus_icon_square to R.id.tabSquare
                            w > h -> R.drawable.humuus_icon_horizontal to R.id.tabHorizontal
                            else -> R.drawable.humuus_icon_vertical to R.id.tabVertical
                        }

                        val tab = view!!.findViewById<TabLayout>(R.id.tabLayout).newTab().apply {
                            setId(tabId)
                            setCustomView(R.layout.humuus_tab_item)
                            customView?.setPadding(0,0, 0, gap)
                            setIcon(tabText)
                            setText(ratioTabWord(tabId))
                        }
                        view!!.findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
                    }
                }

                // The first selected entry wins; with none selected, applySize is skipped and the
                // tab selection is left alone.
                val checkIndex = sizes.indexOfFirst { it.selected }
                if(checkIndex >= 0) {
                    applySize(sizes[checkIndex].size)
                    val tab = view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(checkIndex)

                    if(tab?.isSelected == false) {
                        view!!.findViewById<TabLayout>(R.id.tabLayout).selectTab(tab, true)
                    }
                }
            }

            else -> (target as MediaListFragment).apply {
                // The value is handed to the fragment's recyclerView() as its item list.
                recyclerView().setItems(value as List<Nothing>)
            }
        }
    }
}
