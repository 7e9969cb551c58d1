/*
 * A RecyclerView adapter base that shows content items followed by an optional footer row, whose
 * LoadingState says loading, empty, no more or failed. Subclasses supply content view types,
 * holders and binding, while the footer uses view type Int.MAX_VALUE and its own holder. The diff
 * callback wraps the subclass's ItemCallback so footers are compared apart from content. Callers
 * pick a footer with a show or hide method, then call submitItems, which rebuilds the list and
 * hands it to the differ. When a loading footer is attached, load-more fires once until
 * showLoadingFooter rearms it.
 */
package com.solranor.humuus.componet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.text.TextViewUtils
import app.util2.Logger2
import com.solranor.imgs.R
import com.solranor.widgets.VerticalTextView
import java.util.Objects

abstract class BaseLoadMoreAdapter<Item : Any, VH : RecyclerView.ViewHolder>(
    itemCallback: DiffUtil.ItemCallback<Item>,
) : ListDiffAdapter<Any, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<Any>() {
        /**
         * Two footers match only if type and label are equal, and a footer never matches content.
         * Two content items go to the subclass callback through unchecked casts.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            when {
                oldItem is LoadingState && newItem is LoadingState -> {
                    return oldItem == newItem
                }
                oldItem is LoadingState -> return false
                newItem is LoadingState -> return false
                else -> {
                    val oldItem2 = oldItem as Item;
                    val newItem2 = newItem as Item
                    return itemCallback.areContentsTheSame(
                        oldItem2,
                        newItem2
                    )
                }
            }

        }

        /**
         * Any two footers count as the same row, so a switch from loading to no more is diffed as
         * one changed row and then checked with areContentsTheSame.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            val isOldLoading = oldItem is LoadingState
            val isNewLoading = newItem is LoadingState
            when {
                isOldLoading && isNewLoading -> return true
                !isOldLoading && !isNewLoading -> {
                    val oldItem2 = oldItem as Item;
                    val newItem2 = newItem as Item
                    return itemCallback.areItemsTheSame(
                        oldItem2,
                        newItem2
                    )
                }
                else -> return false
            }
        }
    }
) {
    interface LoadMoreListener {
        fun onLoadMore()
    }

    // Called together with endReachedAction from onViewAttachedToWindow when the loading footer
    // comes into view.
    var loadMoreListener: LoadMoreListener? = null;
    @JvmField
    var endReachedAction: (() -> Unit)? = null
    // Compared with RecyclerView.HORIZONTAL to pick the footer layout, and passed to each
    // LoadingViewHolder; any other value gives the vertical layout.
    var orientation = 0;
    // Set once load-more has fired for the current loading footer; only showLoadingFooter clears
    // it.
    var loadTriggered = false;

    var items: MutableList<Any>? = null
    // Starts as loading, so the first submitItems appends a loading footer.
    var footerState: LoadingState? = LoadingState(LoadingState.LOADING, R.string.humuus_loading)
        private set;

    // A null list keeps the current content items. A set footerState is appended after them.
    fun setItemsWithFooter(list: List<Item>?) {
        if (list != null)
            items = ArrayList(list);
        else if (items != null)
            // Old footers are dropped here so the footer added below is not doubled; if both list
            // and items are null, items stays null until a footer creates it.
            items = items!!.filterNotTo(ArrayList<Any>()) { it is LoadingState };
        if (footerState != null) {
            if (items == null)
                items = ArrayList();
            val p = items!!;
            // The footer is always the last row, so three items plus a loading footer give four
            // rows.
            p.add(footerState!!);
        }
    }

    fun submitItems(list: List<Item>?) {
        setItemsWithFooter(list)
        differ.submitList(items)
    }

    override fun getItemViewType(position: Int): Int {
        // Content view types must differ from Int.MAX_VALUE, which is kept for the footer.
        return if (differ.getCurrentList()[position] is LoadingState) Int.MAX_VALUE
        else getContentViewType(position)
    }

    fun setEndReachedAction(e: (() -> Unit)?) {
        endReachedAction = e
    }

    open fun getContentViewType(position: Int): Int {
        return 0;
    }

    // With submit false only the state changes, and it shows on the next submitItems call; the
    // other footer methods follow the same rule.
    fun showEmptyFooter(submit: Boolean = false) {
        footerState = LoadingState(LoadingState.EMPTY, R.string.humuus_empty)
        if (submit)
            submitItems(null);
    }

    fun showFailedFooter(submit: Boolean = false) {
        footerState = LoadingState(LoadingState.FAILED, R.string.humuus_failed)
        if (submit)
            submitItems(null);
    }

    fun hideFooter(submit: Boolean = false) {
        footerState = null;
        if (submit)
            submitItems(null);
    }

    fun showNoMoreFooter(submit: Boolean = false) {
        footerState = LoadingState(LoadingState.NO_MORE, R.string.humuus_no_more)
        if (submit)
            submitItems(null);
    }

    fun showLoadingFooter(submit: Boolean = false) {
        // Clearing the flag lets the next attach of the loading footer request another page.
        loadTriggered = false;
        footerState = LoadingState(LoadingState.LOADING, R.string.humuus_loading)
        if (submit)
            submitItems(null);
    }


    @CallSuper
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = differ.getCurrentList()[position];
        if (item is LoadingState) {
            item as LoadingState
            holder as LoadingViewHolder
            val isLoading = item.type == LoadingState.LOADING
            val label = item.labelRes
            holder.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            // Horizontal footers always show the label, while vertical ones hide it during loading
            // so only the progress bar shows.
            if (holder.orientation == RecyclerView.HORIZONTAL) {
                TextViewUtils.setTextRes(holder.labelView, label)
                holder.labelView.visibility = View.VISIBLE
            } else {
                if (isLoading) {
                    holder.labelView.visibility = View.GONE
                } else {
                    // the vertical label shows one word per line
                    val s = holder.labelView.context.getString(label);
                    // For example "No more data" becomes three lines.
                    val s2 = s.replace("\\s+".toRegex(), "\n")
                    holder.labelView.setText(s2)
                    holder.labelView.visibility = View.VISIBLE
                }
            }
        } else {
            // This unchecked cast relies on the holder coming from onCreateContentViewHolder for
            // this position's content view type.
            onBindContent(holder as VH, position);
        }
    }

    abstract fun onBindContent(holder: VH, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == Int.MAX_VALUE) {
            val view = if (orientation == RecyclerView.HORIZONTAL) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.humuus_footer_horizontal_item, parent, false)
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.humuus_footer_vertical_item, parent, false)
            }
            view.setBackground(null)
            return LoadingViewHolder(view, orientation)
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    abstract fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): VH

    @CallSuper
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LoadingViewHolder) {
            // Load-more fires when the footer row is attached, that is scrolled into view, while
            // loading; loadTriggered keeps later reattaches from firing it again.
            if (footerState?.type == LoadingState.LOADING && !loadTriggered) {
                loadMoreListener?.onLoadMore()
                endReachedAction?.invoke()
                loadTriggered = true;
            }
        }
    }


    // Pairs a footer kind from the constants below with a string resource for its label.
    class LoadingState(val type: Int, val labelRes: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true;
            if (other == null || javaClass != other.javaClass) return false;
            val that = other as LoadingState
            return type == that.type && labelRes == that.labelRes
        }

        override fun hashCode(): Int {
            // Only type is hashed, and equal states share a type, so this stays consistent with
            // equals.
            return Objects.hash(type);
        }

        companion object {
            const val LOADING = 0;
            const val EMPTY = 1;
            const val NO_MORE = 2;
            const val FAILED = 3;
        }

    }

    class LoadingViewHolder(itemView: View, val orientation: Int) :
        RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.loadingProgress)
        val labelView: VerticalTextView = itemView.findViewById(R.id.loadingLabel)
    }

    companion object {
        private val LOG = Logger2("BaseLoadMoreAdapter");
    }


}
