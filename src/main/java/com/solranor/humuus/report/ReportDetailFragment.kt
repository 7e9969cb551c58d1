/*
 * Hosts a report detail screen with a text input, a row of picked images and a done action. The
 * view is inflated from TextStyleBinding and bound to ReportDetailViewModel. Once the activity is
 * created, a keyboard combiner is attached to the input and the horizontal scroll view, and the
 * view model's streams are observed on the view lifecycle. A scene event opens the media provider
 * with a request carrying the view model's hash code. Done raises loading and commits, and the
 * commit event shows a success toast and leaves the report flow. Tagging a page drops
 * selectedMedia from the media list.
 */
package com.solranor.humuus.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope

import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.IndexTagListener
import com.solranor.humuus.componet.ObserverDispatcher
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import com.solranor.verticalwidget.VerticalTextAppearanceEditText

import app.account.LiveDataObserver
import app.base.ui.MediaProviderAction
import app.base.ui.SingleEventObserver
import app.databinding.TextStyleBinding
import app.keyboard.KeyboardCombiner
import app.media.picker.MediaItem
import report.ReportDetailViewModel
import app.util2.dpToPx
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.getMainNavController
import gallery.LoadState
import contact.InputTextChangeListener
import app.toast.ToastMaker

import kotlinx.coroutines.launch

class ReportDetailFragment : BaseToolbarFragment(), IndexTagListener {

    /**
     * The value is 80dp converted to pixels and is returned by imageSize. It is lazy because
     * requireContext only works once the fragment is attached.
     */
    private val minHeightPx by lazy { requireContext().dpToPx(80f) }
    private val cornerRadius by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_corner).toFloat()
    }
    internal val viewModel: ReportDetailViewModel by viewModels()

    /** The side of an image in the picked images row, and its corner radius. */
    val imageSize: Int get() = minHeightPx
    fun cornerRadius(): Float = cornerRadius
    /**
     * Taken once, so every media request built by this fragment carries the same value.
     */
    private val viewModelHash by lazy { viewModel.hashCode() }
    @JvmField
    var selectedMedia: MediaItem? = null
    /**
     * Assigned in onActivityCreated and released in onDestroyView, so it must be set before the
     * view is destroyed.
     */
    private lateinit var keyboard: KeyboardCombiner

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val input = requireView().findViewById<VerticalTextAppearanceEditText>(R.id.input)
        keyboard = KeyboardCombiner(
            input,
            requireActivity().window,
            requireView().findViewById(R.id.horizontalScrollView)
        ).apply {
            showSystemPanel()
        }.apply {
            input.textChangeListeners.add(InputTextChangeListener(this@ReportDetailFragment))
        }

        viewModel.images.observe(viewLifecycleOwner, ObserverDispatcher(this))
        // Each single event gives a type that fills two request fields. The remaining fields are
        // fixed: started state, zeros and no crop.
        viewModel.sceneEvent.observe(viewLifecycleOwner, SingleEventObserver { type ->
            val request = MediaRequest(
                LoadState.StartedState,
                viewModelHash,
                type,
                0,
                type,
                0,
                crop = false
            )
            getMainNavController().navigate(MediaProviderAction(request))
        })

        viewModel.loading.observe(viewLifecycleOwner, LiveDataObserver(this))
        viewModel.commitEvent.observe(viewLifecycleOwner, SingleEventObserver {
            ToastMaker.makeIcon(requireContext(), R.drawable.humuus_icon_toast_success, 0).show()
            // With inclusive true, humuusReportOptionsDest itself is popped too, so the user lands
            // on the screen before the options list.
            findNavController2(this).popBackStack(R.id.humuusReportOptionsDest, true)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.doneAction -> {
                viewModel.apply {
                    // Loading is raised before commit starts, so the loading observer sees it
                    // ahead of any commit event.
                    mutableLoading.value = true
                    commit()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPageTagged(position: Int, tag: String) {
        // Drops the selected media from the picked media list
        selectedMedia?.also { media ->
            viewModel.apply {
                // Works on a copy so the list already held by mediaList is not mutated. If
                // mediaList is null or empty, the copy stays empty and the new value is an empty
                // list.
                val list = ArrayList<MediaItem>()
                mediaList.value?.takeIf { it.isNotEmpty() }?.let { list.addAll(it) }
                list.remove(media)
                mediaList.value = list
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return TextStyleBinding.inflate(inflater, container, false).apply {
            textStyle = this@ReportDetailFragment.viewModel
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released together with the view it was built from, not when the fragment itself is
        // destroyed.
        keyboard.release()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
