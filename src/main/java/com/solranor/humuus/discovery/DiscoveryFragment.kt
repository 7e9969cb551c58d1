/*
 * Shows a discovery list of post previews inside a recycler-and-toolbar layout, backed by a
 * fragment-scoped DiscoveryViewModel. Once the activity is created, it turns off the back-press
 * callback, clears the list background and disables pull-to-refresh. Each selected-index event
 * navigates to the similar-post destination, and result updates are routed to an
 * ObserverDispatcher built from this fragment.
 */
package com.solranor.humuus.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEventObserver
import com.solranor.humuus.post.BasePostPreviewFragment
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout
import app.databinding.RecyclerToolbarBinding
import app.account.ObserverDispatcher
import app.util2.Logger2
import app.util2.findNavController2
import app.post.util.DiscoveryViewModel

class DiscoveryFragment : BasePostPreviewFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val logger = Logger2("DiscoveryFragment")

    override fun getViewModel() = viewModel

    /**
     * JvmName renames the delegate's generated getter so it does not clash on the JVM with
     * getViewModel() above.
     */
    @get:JvmName("viewModelLazy")
    private val viewModel: DiscoveryViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        backPressedCallback.isEnabled = false

        // This runs after onCreateView, so requireView() already returns the inflated layout that
        // holds recyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).background = null

        // Binding to viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        viewModel.selectedIndexData.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigate(R.id.humuus2DiscoverySimilarDest)
        })

        requireView().findViewById<RefreshLayout>(R.id.refresher).run {
            setRefreshEnable(false)
        }

        // ObserverDispatcher wraps this fragment, which is where result updates reach the UI.
        viewModel.result.observe(viewLifecycleOwner, ObserverDispatcher(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecyclerToolbarBinding.inflate(inflater).root
    }

}
