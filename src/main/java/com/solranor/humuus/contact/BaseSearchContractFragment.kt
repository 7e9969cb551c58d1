/*
 * Shows a horizontal search list with a title row, account rows and a load-more footer, fed by a
 * view model that subclasses supply through getViewModel. onActivityCreated sets up the list,
 * attaches an observer built with this fragment to the view model's search results, opens the
 * keyboard through a KeyboardCombiner on the input field, and renders a first state with no
 * results. updatePageResult turns each PageResult into rows plus a footer state and hands them to
 * the adapter's differ. SearchAdapter then picks a header or account holder for each row from its
 * class. The helper's panel opened here is closed again in onDestroyView.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.FragmentObserver
import app.databinding.AccountContractHolderBinding
import app.databinding.IndexBinding
import app.databinding.SubmitCardBinding
import app.keyboard.KeyboardCombiner
import app.listeners.ClickHandler
import app.model.PageResult
import app.util2.Logger2
import app.util2.getDimensionPixelSize2
import app.util2.setEnterKeyType
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.FragmentItemViewHolder
import com.solranor.humuus.componet.ItemViewHolder2
import com.solranor.humuus.componet.TextHolderItem
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import contact.AccountHolderItem
import contact.ContactSearchListener
import contact.SearchTextChangeListener

abstract class BaseSearchContractFragment : BaseToolbarFragment() {

    /**
     * Created in onActivityCreated and null before then; onDestroyView uses it to close the open
     * panel.
     */
    var searchHelper: KeyboardCombiner? = null

    /**
     * Text of the title row; a subclass that returns NONE leaves the title row out of every list
     * updatePageResult builds.
     */
    open fun getTitleResId(): Int = R.string.humuus_search_from_followings

    companion object {
        const val NONE = 0
    }

    private val crossAxisSize: Int by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_account_item_cross_axis_size)
    }

    /**
     * Read lazily on first use in onActivityCreated, once the fragment is attached and
     * requireContext no longer throws; applied as the list's bottom margin.
     */
    private val bottomInset: Int by lazy {
        getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_exclude_button_inset)
    }

    /**
     * One adapter lives as long as the fragment; adapter is a second name for the same object.
     */
    @JvmField
    val searchAdapter = SearchAdapter()
    val adapter: SearchAdapter
        get() = searchAdapter

    init {
        Logger2("BaseSearchContractFragment")
    }

    /**
     * Rebuilds the whole list from a page result: the title row first, then the result's items for
     * both Success and Failure, and then picks a footer. For example, with a title and
     * Success(items [a, b], hasMore true) the rows are [title, a, b] with the loading footer. With
     * Success(items [], hasMore false) the empty footer shows only when the input holds text, so
     * an untouched field shows no empty message. Failure shows the failed footer, and null hides
     * it.
     */
    fun updatePageResult(result: PageResult<Any>?) {
        val list = mutableListOf<Any>()
        if (getTitleResId() != NONE) list.add(TextHolderItem(getTitleResId()))
        if (result != null) {
            if (result is PageResult.Success) {
                list.addAll(result.items)
            } else if (result is PageResult.Failure) {
                list.addAll(result.items)
            }
        }
        if (result is PageResult.Success) {
            if (result.hasMore) {
                adapter.showLoadingFooter()
            } else {
                if (result.items.isEmpty()) {
                    val text =
                        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).text
                    if (text.isNullOrEmpty()) adapter.hideFooter()
                    else adapter.showEmptyFooter()
                } else adapter.hideFooter()
            }
        } else if (result is PageResult.Failure) {
            adapter.showFailedFooter()
        } else {
            adapter.hideFooter()
        }

        // Rows and footer state are stored first; the differ is then handed the adapter's items so
        // it can diff them against the list currently shown.
        adapter.setItemsWithFooter(list)
        adapter.differ.submitList(adapter.items)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A horizontal, non-reversed layout places rows side by side rather than stacked.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutParams as ViewGroup.MarginLayoutParams)
            .bottomMargin = bottomInset
        // Observed with the view's lifecycle owner, so the observer is removed when the view is
        // destroyed even if the fragment lives on.
        getViewModel().searchResult().observe(viewLifecycleOwner, FragmentObserver(this))

        // Needs the input, the window and the search container, so it can only be built once the
        // view and activity exist.
        searchHelper = KeyboardCombiner(
                requireView().findViewById(R.id.input),
                requireActivity().window,
                requireView().findViewById(R.id.searchContainer)
            )
        // The !! requires the combiner to expose a system panel keyboard right after construction;
        // otherwise this line throws.
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
            .setEnterKeyType(searchHelper?.systemPanel?.keyboard!!, 2)

        // Opens the system panel as soon as the screen is set up; onDestroyView closes it again.
        searchHelper?.showSystemPanel()
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
            .textChangeListeners.add(SearchTextChangeListener(this))

        // Renders the state before any result arrives: only the title row, with the footer hidden.
        updatePageResult(null)
        requireView().findViewById<MaterialToolbar>(R.id.toolbar)
            .setNavigationOnClickListener(ClickHandler(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return SubmitCardBinding.inflate(inflater, null, false).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ?. skips this when onActivityCreated never created the helper.
        searchHelper?.hideCurrentPanel()
    }

    abstract fun getViewModel(): ContactSearchListener

    /**
     * Adapter for title rows and account rows, with the footer states coming from
     * BaseLoadMoreAdapter; content rows are read from differ.currentList.
     */
    inner class SearchAdapter : BaseLoadMoreAdapter<Any, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<Any>() {
            /**
             * Accounts match by the id of their simple form and title rows by their id. Rows of
             * different classes never match, so DiffUtil removes the old row and inserts the new
             * one.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is AccountHolderItem && newItem is AccountHolderItem) {
                    return oldItem.toAccountSimple().id == newItem.toAccountSimple().id
                }
                if (oldItem is TextHolderItem && newItem is TextHolderItem) {
                    return oldItem.id == newItem.id
                }
                return false
            }

            /**
             * Compares with each item class's equals; DiffUtil only asks this for pairs that
             * areItemsTheSame accepted.
             */
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                if (oldItem is TextHolderItem && newItem is TextHolderItem) {
                    return oldItem == newItem
                } else if (oldItem is AccountHolderItem && newItem is AccountHolderItem) {
                    return oldItem == newItem
                }
                return false
            }

        }
    ) {
        // View type ids shared by getContentViewType and onCreateContentViewHolder; the two must
        // stay distinct.
        val pointViewType = 1
        val accountViewType = 2
        init {
            // The list starts with no footer until updatePageResult picks one.
            hideFooter()
        }

        // The casts hold because getContentViewType chose this holder's type from the same list
        // entry.
        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder2 -> {
                    holder.binding.index = (differ.currentList[position] as TextHolderItem).textRes
                    holder.binding.executePendingBindings()
                }
                is FragmentItemViewHolder -> holder.bind(
                    this@BaseSearchContractFragment,
                    getViewModel(), differ.currentList[position] as AccountHolderItem
                )
            }
        }

        override fun onCreateContentViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Any view type other than 1 or 2 throws.
            return when (viewType) {
                pointViewType -> {
                    ItemViewHolder2(
                        IndexBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
                accountViewType -> {
                    FragmentItemViewHolder(
                        AccountContractHolderBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        )
                    )
                }
                else -> throw RuntimeException("not support type")
            }
        }

        override fun getContentViewType(position: Int): Int {
            // Picks the view type from the row's class; any class other than String,
            // TextHolderItem or AccountHolderItem throws, with the position and value in the
            // message.
            return when (differ.currentList[position]) {
                is String -> {
                    if (differ.currentList[position] == "input") 0
                    else throw RuntimeException("not support type position:$position--:${differ.currentList[position]}")
                }
                is TextHolderItem -> {
                    pointViewType
                }
                is AccountHolderItem -> {
                    accountViewType
                }
                else -> {
                    throw RuntimeException("not support type position:$position--:${differ.currentList[position]}")
                }
            }
        }
    }
}
