/*
 * Shows the view model's paged contacts in a horizontal list, with an optional text header and a
 * footer that reflects paging state. updateList builds the item list, sets the footer and submits
 * the items to the inner adapter's differ. The adapter picks a view type from each item's class,
 * inflates and sizes a matching holder, and binds it against the fragment's view model.
 * onActivityCreated sets up the layout and divider, seeds an empty list, then observes the view
 * model's result and navigation events. Subclasses supply the view model and the header type.
 */
package com.solranor.humuus.contact

import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.ActionOnlyNavDirections
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import app.databinding.AccountContractHolderBinding
import app.databinding.VerticalBaseHolderBinding
import app.databinding.VerticalTextHolderBinding
import app.model.PageResult
import app.util2.Logger2
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.logger
import app.util2.resolveAttrData
import account.store.AccountRepository
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.BaseHolderItem
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.*
import com.solranor.humuus.componet.BindingViewHolder2
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.ListDividerDecoration
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.humuus.componet.TextItemViewHolder
import com.solranor.imgs.R
import contact.AccountHolderItem
import contact.ContactRecommendContract

abstract class BaseContactFragment : BaseFragment() {

  private val log2 = Logger2("BaseContactFragment")

  abstract fun getViewModel(): ContactRecommendContract
  abstract fun getHeaderViewType(): Int

  /**
   * Picks the footer from the result. A success with more pages shows the loading footer. A
   * success with no items and no more pages shows the empty footer, and any other success hides
   * it. A failure shows the failed footer, and null shows the loading footer.
   */
  open fun updateLoadingState(result: PageResult<Any>?) {
    when (result) {
      is PageResult.Success -> {
        if (result.hasMore) adapter.showLoadingFooter()
        else if (result.items.isEmpty()) adapter.showEmptyFooter()
        else adapter.hideFooter()
      }
      is PageResult.Failure -> adapter.showFailedFooter()
      else -> adapter.showLoadingFooter()
    }
  }

  val generalGap by lazy {
    getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap)
  }

  private val excludeButtonInset by lazy {
    getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_exclude_button_inset)
  }

  private val crossAxisSizeAccount by lazy {
    getDimensionPixelSize2(requireContext(), R.dimen.humuus_account_item_cross_axis_size)
  }

  private val textItemCrossAxisSize by lazy {
    getDimensionPixelSize2(requireContext(), R.dimen.humuus_text_item_cross_axis_size)
  }

  private val addressItemCrossAxisSize by lazy {
    getDimensionPixelSize2(requireContext(), R.dimen.humuus_address_item_cross_axis_size)
  }

  /**
   * Centres a profile image across an account item: a 72px item with a 48px profile gives (72 -
   * 48) / 2 = 12px. The divider uses it as the left offset of text items.
   */
  private val profileHorizontalInset by lazy {
    (crossAxisSizeAccount - getDimensionPixelSize2(requireContext(), R.dimen.humuus_profile_size))/2
  }

  /**
   * The adapter is its own load-more listener, so reaching the end of the list calls its
   * onLoadMore below.
   */
  val adapter = ContactAdapter().also { it.loadMoreListener = it }

  /**
   * Rebuilds the whole list on each call: the header first when getHeaderViewType is nonzero, then
   * the items of a success or failure, and nothing more for null. The footer is chosen before the
   * items are set.
   */
  fun updateList(result: PageResult<Any>?) {
    val items = mutableListOf<Any>()
    // 0 means there is no header
    if (getHeaderViewType() != 0) {
      items.add(TextHolderItem(getHeaderViewType()))
    }

    if (result is PageResult.Success<Any>) {
      items.addAll(result.items)
    } else if (result is PageResult.Failure<Any>) {
      items.addAll(result.items)
    }
    updateLoadingState(result)

    // Throws if the fragment has no view. scrollX is only logged.
    val scrollX = view!!.findViewById<RecyclerView>(R.id.recyclerView).scrollX
    logger.d { "scrollX=$scrollX" }

    // The adapter's items after setItemsWithFooter are what the differ diffs, using the callback
    // below.
    adapter.setItemsWithFooter(items)
    val currentItems = adapter.items
    adapter.differ.submitList(currentItems)
  }

  /**
   * getItemId adds the view type to id × 10, so these values and ACCOUNT_VIEW_TYPE must stay below
   * 10 and differ from each other.
   */
  val textViewType = 1
  val itemViewType = 2

  inner class ContactAdapter : BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Accounts match by account id, and text or base holders match by key. Items of different
     * classes never match, so a class change becomes a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
      return if (oldItem is AccountHolderItem && newItem is AccountHolderItem) {
        oldItem.toAccountSimple().id == newItem.toAccountSimple().id
      } else if (oldItem is TextHolderItem && newItem is TextHolderItem) {
        oldItem.key == newItem.key
      } else if (oldItem is BaseHolderItem && newItem is BaseHolderItem) {
        oldItem.key == newItem.key
      } else {
        false
      }
    }

    /**
     * Only called after areItemsTheSame returned true, so both items share a class here. Content
     * equality is plain equals.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
      return if (oldItem is AccountHolderItem) {
        oldItem == newItem
      } else if (oldItem is TextHolderItem && newItem is TextHolderItem) {
        oldItem == newItem
      } else if (oldItem is BaseHolderItem && newItem is BaseHolderItem) {
        oldItem == newItem
      } else {
        false
      }
    }
  }), BaseLoadMoreAdapter.LoadMoreListener {
    init {
      // No footer shows until the first updateList picks one.
      hideFooter()
    }

    override fun onLoadMore() {
      logger.d { "" }
      getViewModel().hasMore()
    }

    // Every branch inflates without attaching and sets the bottom padding to excludeButtonInset.
    // Text and base holders also get a minimum width and a top padding of generalGap. Unknown
    // types throw.
    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return if (viewType == ACCOUNT_VIEW_TYPE) {
        val listItemBinding = AccountContractHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FragmentItemViewHolder(listItemBinding).also {
          it.itemView.setPadding(it.itemView.paddingLeft, it.itemView.paddingTop, it.itemView.paddingRight, excludeButtonInset)
        }
      } else if (viewType == textViewType) {
        return VerticalTextHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
          TextItemViewHolder(it).also { viewHolder ->
            viewHolder.itemView.minimumWidth = textItemCrossAxisSize
            viewHolder.itemView.setPadding(viewHolder.itemView.left, generalGap, viewHolder.itemView.right, excludeButtonInset)
          }
        }
      } else if (viewType == itemViewType) {
        return VerticalBaseHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
          BindingViewHolder2(it).also { viewHolder ->
            viewHolder.itemView.minimumWidth = addressItemCrossAxisSize

            // Sizes the icon to the profile size, shapes it, tints it with colorSurface, and
            // limits the second text to three lines below a generalGap margin.
            val profileSize = getDimensionPixelSize2(viewHolder.itemView.context, R.dimen.humuus_profile_size)
            viewHolder.binding.firstIcon.layoutParams.width = profileSize
            viewHolder.binding.firstIcon.layoutParams.height = profileSize
            setShapeAppearance(viewHolder.binding.firstIcon, R.style.ShapeAppearance_Humuus_MediumComponent, 0)
            viewHolder.binding.firstIcon.backgroundTintList = ColorStateList.valueOf(resolveAttrData(viewHolder.itemView.context, R.attr.colorSurface))
            (viewHolder.binding.secondText.layoutParams as ViewGroup.MarginLayoutParams).topMargin = generalGap
            viewHolder.binding.secondText.setMaxLine(3)

            viewHolder.itemView.setPadding(viewHolder.itemView.left, generalGap, viewHolder.itemView.right, excludeButtonInset)
          }
        }
      } else {
        throw RuntimeException("cannot support this type")
      }
    }

    // Encodes id × 10 + view type: account id 42 gives 420, and text key 3 gives 31. Other items
    // fall back to super.
    override fun getItemId(position: Int): Long {
      val o = differ.currentList[position]
      return if (o is AccountHolderItem) {
        o.toAccountSimple().id.times(10) + ACCOUNT_VIEW_TYPE
      } else if (o is TextHolderItem) {
        o.key.times(10).toLong() + textViewType
      } else {
        super.getItemId(position)
      }
    }

    // The holder casts rely on getContentViewType having returned the matching type for the same
    // position.
    override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
      val o = differ.currentList[position]
      if (o is AccountHolderItem) {
        (holder as FragmentItemViewHolder).bind(this@BaseContactFragment, getViewModel(), o)
      } else if (o is TextHolderItem) {
        (holder as TextItemViewHolder).binding.bottomText
            .setTextColor(resolveAttrData(holder.itemView.context, android.R.attr.textColorSecondary))
        (holder as TextItemViewHolder).bind(o, null)
      } else if (o is BaseHolderItem) {
        (holder as BindingViewHolder2).binding.secondModel = o
        holder.binding.firstModel = getViewModel()
        // Applies the new bindings now, so a recycled view does not keep its old values until the
        // next frame.
        holder.binding.executePendingBindings()
      }
    }

    // Any item that is not one of these three classes throws, so results must contain only these.
    override fun getContentViewType(position: Int): Int {
      val o = differ.currentList[position]
      return if (o is AccountHolderItem) {
        ACCOUNT_VIEW_TYPE
      } else if (o is TextHolderItem) {
        textViewType
      } else if (o is BaseHolderItem) {
        itemViewType
      } else {
        throw RuntimeException("cannot support this type")
      }
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

    // For text items the left offset becomes profileHorizontalInset, and returning true skips the
    // default offset. Other items keep the default.
    val dividerItemDecoration = ListDividerDecoration(requireContext(), 0, 0).also { divider ->
      divider.isOffsetSkipped = { rect, childAdapterPosition ->
        val type = adapter.getItemViewType(childAdapterPosition)
        if (textViewType == type) {
          rect.left = profileHorizontalInset
          true
        } else {
          false
        }
      }
      divider.onItemBoundsDrawn = ZeroGapSetter
    }
    recyclerView.addItemDecoration(dividerItemDecoration)

    // Seeds the header and the loading footer before any result arrives.
    updateList(null)

    getViewModel().result.observe(viewLifecycleOwner, SwitchObserver(this))

    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    getViewModel().resultEvent.observe(viewLifecycleOwner, SingleEventObserver {
      findNavController2().navigate(ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
    })
    getViewModel().followEvent.observe(viewLifecycleOwner, SingleEventObserver { accountId ->
      val navController = findNavController2()
      // A null id or the primary account's own id opens the personal detail. Any other id opens
      // that account's detail.
      if (accountId == null || accountId == AccountRepository.getPrimaryAccount()?.accountID) {
        navController.navigate(ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction))
      } else {
        navController.navigate(SomeoneDetailAction(accountId))
      }
    })
  }

  companion object {
    // View type of account items
    const val ACCOUNT_VIEW_TYPE = 0

    /**
     * Clears only the horizontal edges of the first rect. The other rects and the position are
     * ignored.
     */
    object ZeroGapSetter : ((Rect, Rect, Rect, Rect, Int) -> Unit) {
      override operator fun invoke(
          leftGap: Rect,
          gap1: Rect,
          gap2: Rect,
          gap3: Rect,
          position: Int) {
        leftGap.left = 0
        leftGap.right = 0
      }
    }
  }
}
