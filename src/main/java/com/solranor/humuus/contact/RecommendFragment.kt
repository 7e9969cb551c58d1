/*
 * Shows the plain recommendation list in a view that is only a RecyclerView, backed by a
 * ContactRecommendViewModel configured from the scene argument, with header view type 0.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.api.StateMappings
import app.base.ui.LambdaViewModelFactory
import com.solranor.imgs.R
import contact.ContactRecommendContract
import contact.ContactRecommendViewModel

/**
 * 单纯推荐列表界面
 */
class RecommendFragment : BaseLoadMoreContactFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.id = R.id.recyclerView
        return recyclerView
    }

    /**
     * Lazy, so it is first computed inside the view model factory. A missing arguments bundle or a
     * missing scene key both fall back to scene 0 before StateMappings.markOf maps it.
     */
    private val sceneConfig by lazy {
        val arguments = arguments
        val scene = arguments?.getInt("scene", 0) ?: 0
        StateMappings.markOf(scene)
    }


    private val viewModel: ContactRecommendViewModel by viewModels {
        LambdaViewModelFactory(this) {
            // Passes true as the last argument, where RecommendToolbarFragment passes false.
            ContactRecommendViewModel(
                sceneConfig,
                R.string.humuus_recommend,
                true
            )
        }
    }

    override fun getViewModel(): ContactRecommendContract = viewModel

    override fun getHeaderViewType(): Int {
        return 0
    }

}
