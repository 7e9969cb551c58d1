/*
 * Provides the shared search screen behind the topic search and topic selector fragments. It
 * inflates the SubmitCardBinding layout and sets up the input field: hint, 100-character limit,
 * keyboard combiner and text listener. It also gives the recycler view a horizontal layout.
 * Subclasses feed pages into applyResult, which only decides the adapter's footer state;
 * TopicAdapter binds each TopicBo to an icon, name and description row. The keyboard is created in
 * onActivityCreated and released in onDestroyView, so that pair must stay in order.
 */
package com.solranor.humuus.topic

import ac.FragmentTextListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.KeyboardCombiner
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BaseLoadMoreAdapter
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import app.account.ActionClickListener
import app.model.PageResult
import app.model.TopicBo
import app.topic.TopicSearchViewModel
import app.util2.getDimensionPixelSize2
import app.databinding.IconNameDescBinding
import app.databinding.SubmitCardBinding
import app.imageloader.GlideImageLoader

abstract class BaseTopicSearchFragment : BaseToolbarFragment() {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Lazy because requireActivity only works once the fragment is attached; the first read
     * happens at the first bind. The same pixel radius is used for all four corners of each icon.
     */
    private val cornerRadius by lazy { requireActivity().getDimensionPixelSize2(R.dimen.humuus_general_corner) }

    /**
     * Assigned in onActivityCreated and released in onDestroyView; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var keyboard: KeyboardCombiner


    /**
     * Scoped to this fragment; subclasses observe its event and topicState streams.
     */
    val viewModel: TopicSearchViewModel by viewModels()

    /**
     * Exposed as a plain field to Java callers.
     */
    @JvmField
    val topicAdapter = TopicAdapter()

    /**
     * Only the footer is set here. More pages gives a loading footer, and any non-Success result
     * gives a failed footer. An empty last page gives an empty footer only when the query is
     * non-empty. For example, Success with no items, hasMore false and input "abc" shows the empty
     * footer, while the same result with blank input hides it.
     */
    fun applyResult(pageResult: PageResult<TopicBo>) {
        when (pageResult) {
            is PageResult.Success -> {
                // Checked first, so an empty page that still has more pages shows loading rather
                // than empty.
                if (pageResult.hasMore) {
                    topicAdapter.showLoadingFooter()
                } else if (pageResult.items.isEmpty()) {
                    val input = requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
                    if (input.text.isNullOrEmpty()) {
                        topicAdapter.hideFooter()
                    } else {
                        //pager empty footer
                        topicAdapter.showEmptyFooter()
                    }
                } else {
                    topicAdapter.hideFooter()
                }
            }
            else -> {
                topicAdapter.showFailedFooter()
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val hint = requireContext().getString(R.string.humuus_topic)
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).hint = hint
        // Needs the view to exist, which is why this runs here and not in the constructor.
        keyboard = KeyboardCombiner(requireView().findViewById(R.id.input),requireActivity().window,requireView().findViewById(R.id.containerView))
        keyboard.showSystemPanel()
        requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input).setMaxChar(100)
        // The same R.id.input view is looked up as VerticalTextView, because textChangeListeners
        // is reached through that type.
        requireView().findViewById<VerticalTextView>(R.id.input).textChangeListeners.add(FragmentTextListener(this))
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding object is not kept; later code finds views by id on requireView.
        return SubmitCardBinding.inflate(inflater,container,false).root
    }


    override fun onDestroyView() {
        // Released before super; if onActivityCreated never ran, the lateinit access here throws.
        keyboard.release()
        super.onDestroyView()
    }

    /**
     * Inner, so binding can reach the fragment's cornerRadius and requireContext, and can pass the
     * fragment to click listeners.
     */
    inner class TopicAdapter :
        BaseLoadMoreAdapter<TopicBo, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<TopicBo>() {
            override fun areItemsTheSame(oldItem: TopicBo, newItem: TopicBo): Boolean {
                // Rows match by tid, then contents are compared with full equality to decide
                // whether to rebind.
                return oldItem.tid == newItem.tid
            }

            override fun areContentsTheSame(oldItem: TopicBo, newItem: TopicBo): Boolean {
                return oldItem == newItem
            }
        }) {
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BindingViewHolder(IconNameDescBinding.inflate(LayoutInflater.from(parent.context),parent,false)).apply{
                // One listener is made per holder at creation, not per bind, and it receives the
                // holder, adapter and fragment.
                itemView.setOnClickListener(ActionClickListener(this,this@TopicAdapter,this@BaseTopicSearchFragment))
            }
        }


        override fun onBindContent(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as BindingViewHolder<*>) {
                val binder = holder.binding as IconNameDescBinding
                val data = differ.currentList[position] as TopicBo
                // A fresh loader is built on every bind, tied to this fragment.
                val loader = GlideImageLoader(this@BaseTopicSearchFragment)
                val cover = data.profile
                // A null profile falls back to a drawable resource instead of a remote image.
                if (cover != null) {
                    loader.setMedia(cover)
                } else {
                    // no cover: fall back to the default topic icon
                    loader.resourceId = R.drawable.humuus_icon_sharp
                }
                loader.setCacheSuffix("xxl")
                loader.setCornerRadii(cornerRadius.toFloat(),cornerRadius.toFloat(),cornerRadius.toFloat(),cornerRadius.toFloat())
                loader.setPlaceholderRes(R.drawable.humuus_shape_corner_placeholder)
                loader.into(binder.iconView)

                binder.descView.text = data.title
                // The tid "topic_add" marks the create-topic row. Other rows show the posted-count
                // label, a space, then posts, e.g. label + " " + 12.
                binder.nameView.text = if (data.tid == "topic_add") requireContext().getString(R.string.humuus_new_topic) else  requireContext().getString(R.string.humuus_posted_count) + " " + data.posts
            }

        }

    }
}
