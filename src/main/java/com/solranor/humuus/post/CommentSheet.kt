/*
 * Shows a post and its comments as one list inside a bottom sheet, and sends long-press menu
 * choices back to the comment view model. Three view models are chained: the post model is shared
 * with the parent fragment, the list model is built from it, and the reply model is built from the
 * list model. The adapter diffs a mixed list of PostBo, CommentBo and SubCommentLoaderBo items and
 * picks a layout for each type. onActivityCreated wires up the list, the comment button and the
 * one-shot events that open dialogs or navigate. Menu dialogs report back through onPageTagged,
 * keyed by the tag they were shown with.
 */
package com.solranor.humuus.post

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.humuus.componet.TextCopyLongClickListener
import com.solranor.humuus.input.InputDialog
import com.solranor.imgs.R
import app.base.ui.LambdaViewModelFactory
import app.base.ui.ReportAction
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.databinding.ImageButtonRecyclerBinding
import app.databinding.AlbumDetailBinding
import app.databinding.OptionSelectorBinding
import app.databinding.ModelItemBinding
import app.account.ActionClickListener
import kotlinx.coroutines.launch
import app.listeners.ClickListener
import app.listeners.ClickDispatcher
import app.model.AccountSimpleBo
import app.model.CommentBo
import app.model.PostBo
import app.model.SubCommentLoaderBo
import app.post.BasePostViewModel
import app.post.CommentMenuViewModel
import app.post.CommentSheetBoundsUpdater
import app.post.CommentSheetRefresh
import app.post.ItemGapDecoration
import inputs.DialogViewModel
import app.util2.Logger2
import app.util2.copyToClipboard
import app.util2.getDimensionPixelSize2
import app.util2.getMainNavController

class CommentSheet : BaseBottomSheetDialogFragment(), IndexTagListener {

    /**
     * Scoped to the parent fragment, so the sheet must be shown as a child fragment, and it reads
     * the same post state, such as accounts, as its host.
     */
    private val commentViewModel by viewModels<BasePostViewModel>({ requireParentFragment() })

    private val profileSize by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_comment_profile_size)
    }

    /**
     * Created on first access from the shared post model, which throws through
     * requireParentFragment if the sheet has no parent fragment.
     */
    val listViewModel by viewModels<CommentMenuViewModel> {
        LambdaViewModelFactory(this) { CommentMenuViewModel(commentViewModel) }
    }

    private val subProfileSize by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_sub_comment_profile_size)
    }

    /**
     * Top margin given to reply rows in onBindContent: the full profile image size plus the
     * general gap. Like the other lazy sizes it needs a context, so it must be read only after the
     * fragment is attached.
     */
    private val topMargin by lazy {
        profileSize + getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap)
    }

    /**
     * Same small-gap dimension that onActivityCreated reads into gap for the item decorations.
     */
    val gapSmall by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_small)
    }

    /**
     * Depends on listViewModel, so reading this creates both models if they do not exist yet.
     */
    private val replyViewModel by viewModels<DialogViewModel> {
        LambdaViewModelFactory(this) {
            DialogViewModel(
                listViewModel
            )
        }
    }

    /**
     * One listener shared by every post row; it gets the child fragment manager and holds
     * selectedText, which onPageTagged copies when a result arrives tagged
     * TextCopyLongClickListener.
     */
    private val menuDialogFactory by lazy {
        TextCopyLongClickListener(childFragmentManager)
    }

    internal val adapter = CommentAdapter()

    inner class CommentAdapter :
        BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
            // Rows match only when both have the same model type and the same id (pid, cid or
            // commentID); mixed types never match, so a type change at a position becomes a remove
            // plus an insert. Example: two CommentBo with cid 7 but different text match here,
            // then fail the equals check below and are rebound as a change.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is PostBo && newItem is PostBo) {
                    return oldItem.pid == newItem.pid
                } else if (oldItem is CommentBo && newItem is CommentBo) {
                    return oldItem.cid == newItem.cid
                } else if (oldItem is SubCommentLoaderBo && newItem is SubCommentLoaderBo) {
                    return oldItem.commentID == newItem.commentID
                }
                return false
            }

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem
            }
        }) {
        // Any other item gets view type 0 from getContentViewType and falls through to the comment
        // layout.
        private val viewTypeComment = 1
        private val viewTypeSubCollapser = 2

        override fun onCreateContentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            return if (viewType == viewTypeComment) {
                val binding =
                    OptionSelectorBinding.inflate(
                        inflater, parent, false
                    )
                ContentViewHolder(binding)
            } else if (viewType == viewTypeSubCollapser) {
                val binding =
                    ModelItemBinding.inflate(
                        inflater, parent, false
                    )
                SubCommentCollapserViewHolder(binding)
            } else {
                val binding =
                    AlbumDetailBinding.inflate(
                        inflater, parent, false
                    )
                CommentViewHolder(binding)
            }
        }

        // Binds by the item's runtime type and casts the holder to match; the casts hold only
        // while getContentViewType maps each type to the same holder that
        // onCreateContentViewHolder builds.
        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            val item = differ.currentList[position]
            when (item) {

                is PostBo -> {
                    val contentHolder = holder as CommentSheet.ContentViewHolder
                    val tvListener = menuDialogFactory
                    // Throws IllegalStateException if the poster's account is not in the shared
                    // post model, so the post can enter the list only after its account has
                    // loaded.
                    val account = commentViewModel.accounts[item.poster]
                        ?: error("")
                    contentHolder.binding.setLoadingState(tvListener)
                    contentHolder.binding.setSelectedOption(item)
                    contentHolder.binding.setOptionGroup(account)
                    contentHolder.binding.executePendingBindings()
                }
                is CommentBo -> {
                    val commentHolder: CommentViewHolder =
                        holder as CommentViewHolder
                    // Replies get a top margin and the smaller profile image
                    item.parentCid?.let {
                        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                        // Both branches rewrite the margin and the image size because holders are
                        // recycled between replies and top-level comments. requestLayout runs only
                        // when the size really changed, so rebinding a holder of the same kind
                        // costs no extra layout request.
                        val layoutParams = commentHolder.binding.thumbnail.layoutParams
                        var changed = false
                        if (layoutParams.width != subProfileSize) {
                            layoutParams.width = subProfileSize
                            changed = true
                        }
                        if (layoutParams.height != subProfileSize) {
                            layoutParams.height = subProfileSize
                            changed = true
                        }
                        if (changed) {
                            commentHolder.binding.thumbnail.requestLayout()
                        }
                    } ?: run {
                        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        // Top-level comments reset to margin 0 and the full profile size, undoing
                        // any reply sizing left on a recycled holder.
                        val layoutParams = commentHolder.binding.thumbnail.layoutParams
                        var changed = false
                        if (layoutParams.width != profileSize) {
                            layoutParams.width = profileSize
                            changed = true
                        }
                        if (layoutParams.height != profileSize) {
                            layoutParams.height = profileSize
                            changed = true
                        }
                        if (changed) {
                            commentHolder.binding.thumbnail.requestLayout()
                        }
                    }
                    // Every comment row binds the same shared account and reply maps from the list
                    // model; executePendingBindings applies them right away, before the row is
                    // measured.
                    val accounts = listViewModel.accounts
                    val replies = listViewModel.replies
                    val viewModel = listViewModel
                    commentHolder.binding.setFragment(this@CommentSheet)
                    commentHolder.binding.setAlbum(item)
                    commentHolder.binding.setPhotosById(accounts)
                    commentHolder.binding.setLabels(replies)
                    commentHolder.binding.setTag(viewModel)
                    commentHolder.binding.executePendingBindings()
                    // Listeners are rebuilt on each bind so they hold the current item, not the
                    // one a recycled holder showed before.
                    commentHolder.binding.actionButton.setOnClickListener(
                        ActionClickListener(viewModel, item, commentHolder)
                    )
                    commentHolder.binding.thumbnail.setOnClickListener(
                        ClickDispatcher(item, this@CommentSheet)
                    )
                }

                is SubCommentLoaderBo -> {
                    val loaderHolder = holder as SubCommentCollapserViewHolder
                    val viewModel = listViewModel
                    loaderHolder.binding.setItemModel(item)
                    loaderHolder.binding.setItemState(viewModel)
                    loaderHolder.binding.executePendingBindings()
                }
            }

            return
        }

        // Must stay in step with onCreateContentViewHolder: 1 and 2 pick the post and loader
        // layouts, and anything else gets 0, the comment layout.
        override fun getContentViewType(position: Int): Int {
            val item = differ.currentList[position]

            return when (item) {
                is PostBo -> viewTypeComment
                is SubCommentLoaderBo -> viewTypeSubCollapser
                else -> 0
            }
        }
    }

    class CommentViewHolder(val binding: AlbumDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var highlightAnimator: ValueAnimator? = null

        companion object {

            const val DEFAULT_MARGIN = 0
        }
    }


    class SubCommentCollapserViewHolder(val binding: ModelItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ContentViewHolder(val binding: OptionSelectorBinding) :
        RecyclerView.ViewHolder(binding.root)


    private val log = Logger2("CommentSheet")

    /**
     * Runs after the view exists, so view!! and viewLifecycleOwner are usable here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        /**
         * Reading the lazy delegate creates the reply model now, before the first reply event is
         * handled.
         */
        replyViewModel

        listViewModel.result.observe(viewLifecycleOwner, ObserverDispatcher(this))
        val gap = getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_small)


        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        /**
         * The decoration leaves three small gaps after the last item; its skip rule and bounds
         * callback come from helpers built with the same gap and this sheet.
         */
        recyclerView.addItemDecoration(ListDividerDecoration(requireContext(), gap).apply {
            lastItemOffset = (gap * 3)
            isOffsetSkipped = ItemGapDecoration(gap)

            onItemBoundsDrawn = CommentSheetBoundsUpdater(gap, this@CommentSheet)

        })
        /**
         * Orientation 0 is RecyclerView.HORIZONTAL, with reverse layout off.
         */
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), 0, false)

        /**
         * After the adapter is set, change animations are turned off so a row whose contents
         * changed is rebound in place rather than cross-faded; the cast expects the default
         * animator, which is a SimpleItemAnimator.
         */
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        /**
         * Called by the adapter when the end of the list is reached.
         */
        adapter.endReachedAction = CommentSheetRefresh(this)
        val commentButton = view!!.findViewById<HumuusImageButton>(R.id.commentButton)
        val commentListener = ClickListener(this)
        commentButton.setOnClickListener(commentListener)

        /**
         * Each reply target event opens a new input dialog in the child fragment manager, with no
         * tag.
         */
        listViewModel.replyTargetEvents.observe(viewLifecycleOwner, SingleEventObserver {
            InputDialog().show(childFragmentManager, null)
        })

        /**
         * The menu is shown with tag commentMenu, which is the tag onPageTagged matches to act on
         * the selected comment.
         */
        listViewModel.rangeState.observe(viewLifecycleOwner, SingleEventObserver { range ->
            ListDialogFragment(*range).show(childFragmentManager, "commentMenu")
        })
        /**
         * Report events navigate with the received id and the fixed value 3.
         */
        listViewModel.messageLive.observe(viewLifecycleOwner, SingleEventObserver { reportID ->
            getMainNavController().navigate(ReportAction(reportID, 3))
        })

    }

    /**
     * Handles a dialog result by the tag the dialog was shown with; any other tag is ignored.
     */
    override fun onPageTagged(itemId: Int, viewTag: String) {
        val factory = menuDialogFactory
        if ("TextCopyLongClickListener" == viewTag) {
            factory.selectedText?.let(::copyToClipboard)
            return
        }
        if (viewTag == "commentMenu") {
            val listViewModel = listViewModel

            // The menu acts on the long-pressed comment.
            val selectedText = listViewModel.selectedComment ?: return
            // Delete runs in the list model's scope, so closing this sheet does not cancel it;
            // copy and report take effect at once.
            when (itemId) {
                R.string.humuus_delete -> {

                    listViewModel.viewModelScope.launch {
                        listViewModel.deleteComment(selectedText)
                    }
                }

                R.string.humuus_copy -> {
                    copyToClipboard(selectedText.text)

                }
                R.string.humuus_report -> {

                    // Report only posts the comment id as a single event; it does not navigate
                    // from here.
                    listViewModel.messageEvents.value = SingleEvent(selectedText.cid)

                }
            }
        }

    }


    companion object {

        const val DEFAULT_FLAG = 0

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {


        // Inflated without a parent container; the returned root is what onActivityCreated
        // searches by id for the list and the comment button.
        val binding = ImageButtonRecyclerBinding.inflate(inflater)


        return binding.root

    }


}
