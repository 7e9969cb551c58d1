/*
 * Shows calling codes in one list that mixes group titles and codes, filled from the view model's
 * groups once they load. onCreateView inflates the list layout. onActivityCreated then sets the
 * layout manager and adapter on its recyclerView and observes groups; each result hides the
 * progress bar and submits result.items. The adapter is created with the fragment, so it and its
 * last submitted list survive a rebuilt view.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ContentLoadingProgressBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.account2.CountryCodeSelectViewModel
import app.databinding.NumberTextBinding
import app.databinding.RecyclerFragmentBinding2
import app.listeners.ClickHandler
import app.model.CountryCodeBo
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.BindingViewHolder
import com.solranor.imgs.R

/**
 * Lists the calling codes that CountryCodeSelectViewModel loads, each group after its title. A tap
 * on a code hands it back to the phone-entry screen through the view model's StateHolder (see
 * ClickHandler) and closes this screen.
 */
class CountryCodeSelectFragment : BaseToolbarFragment() {

    val viewModel by viewModels<CountryCodeSelectViewModel>()
    private val adapter = CountryCodeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        RecyclerFragmentBinding2.inflate(inflater).apply {
            // Lets the binding's LiveData expressions update only while the view exists.
            lifecycleOwner = this@CountryCodeSelectFragment.viewLifecycleOwner
        }.root

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = this@CountryCodeSelectFragment.adapter
        }
        viewModel.groups.observe(viewLifecycleOwner) { result ->
            requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
            adapter.submitList(result.items)
        }
    }

    /** Group titles (String) and codes (CountryCodeBo) share one holder: text, then the code. */
    inner class CountryCodeAdapter : ListAdapter<Any, BindingViewHolder<NumberTextBinding>>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Equality decides both identity and contents, so an item that differs in any field is
         * treated as one removed and another inserted.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<NumberTextBinding> =
            BindingViewHolder(DataBindingUtil.inflate<NumberTextBinding>(
                LayoutInflater.from(parent.context), R.layout.humuus_holder_country_code, parent, false))

        override fun onBindViewHolder(holder: BindingViewHolder<NumberTextBinding>, position: Int) {
            val binding = holder.binding
            when (val item = getItem(position)) {
                is CountryCodeBo -> {
                    binding.setText(item.country)
                    binding.setNumber(item.code)
                    // Only code rows get a tag and a click handler; title rows are left without a
                    // listener.
                    binding.root.tag = item.code
                    binding.root.setOnClickListener(ClickHandler(this@CountryCodeSelectFragment))
                }
                else -> {
                    binding.setText(item.toString())
                    binding.setNumber(null)
                    // Holders are recycled, so a title row clears the listener a code row may have
                    // left on it; without this, a tap on a title would run the earlier code row's
                    // handler.
                    binding.root.setOnClickListener(null)
                }
            }
            // Applies the new values at once, so a recycled row does not show the previous item
            // until the next frame.
            binding.executePendingBindings()
        }
    }
}
