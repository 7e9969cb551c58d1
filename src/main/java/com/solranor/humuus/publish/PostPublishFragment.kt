/*
 * Builds the post-composing screen and connects it to several view models. onCreateView inflates
 * the data-bound layout. onActivityCreated then styles three panel items, and in its last pass it
 * creates the KeyboardCombiner, hooks up the text input and buttons, and observes events that
 * insert mentions and topics, set the location, open the mark and location screens, or return home
 * on error. Four view models belong to the back stack entry that is current on first access, and
 * HomeViewModel belongs to the nav graph's entry. The done menu item starts publishing, and
 * onDestroyView releases the keyboard created earlier.
 */
package com.solranor.humuus.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.SwitchObserver
import com.solranor.humuus.componet.TopicAtVerticalEditText
import com.solranor.humuus.contact.RecommendToolbarFragment
import com.solranor.humuus.mediaviewer.MediaViewerController
import com.solranor.imgs.R
import app.databinding.TopicInputBinding
import com.solranor.verticalwidget.VerticalMaterialButton
import com.solranor.verticalwidget.VerticalTextAppearanceEditText
import com.solranor.widgets.VerticalTextView
import app.account.ClickDispatcher
import app.account.SwitchingObserver
import app.api2.PostPrepareRequest
import app.base.ui.SingleEvent
import app.base.ui.SingleEventObserver
import app.chat.ClickDelegate
import app.keyboard.KeyboardCombiner
import app.listeners.PanelClickListener
import app.topic.TopicListViewModel
import app.util2.findHumuusNavController
import app.util2.getDimensionPixelSize2
import home.HomeViewModel
import location2.LocationSelectViewModel
import kotlinx.coroutines.launch
import publish.MarkedPostsViewModel
import publish.MediaSelectionViewModel
import publish.PostPublishViewModel
import publish.PostTextListener

class PostPublishFragment : BaseToolbarFragment(),
    TopicAtVerticalEditText.SharpOrAtInsertListener {
    /**
     * Lazy, so the context is read on first use in onActivityCreated, after the fragment is
     * attached; the pixel size becomes each icon's top margin.
     */
    private val cornerRadius by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_corner)
    }

    /**
     * Applied as the minimum width of each of the three panel items.
     */
    private val crossAxisSize by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_dialog_item_cross_axis_size)
    }

    /**
     * The owner producer runs on first access, so this view model and the next three belong to
     * whichever back stack entry is current at that moment; all four are first touched in
     * onActivityCreated.
     */
    private val mentionViewModel: MediaSelectionViewModel by viewModels({
        findHumuusNavController().currentBackStackEntry!!
    })

    private val topicViewModel: TopicListViewModel by viewModels({
        findHumuusNavController().currentBackStackEntry!!
    })

    private val locationViewModel: LocationSelectViewModel by viewModels({
        findHumuusNavController().currentBackStackEntry!!
    })

    private val markViewModel: MarkedPostsViewModel by viewModels({
        findHumuusNavController().currentBackStackEntry!!
    })

    val markVi: MarkedPostsViewModel
        get() = markViewModel

    /**
     * Scoped to the back stack entry of the whole navigation graph, so other destinations that
     * request HomeViewModel from that entry get this same instance; it is used here to post a
     * pending event after an error.
     */
    val sharedViewModel: HomeViewModel by lazy {
        val navID = findHumuusNavController().graph.id
        val navBackStackEntry = findHumuusNavController().getBackStackEntry(navID)
        ViewModelProvider(navBackStackEntry)[HomeViewModel::class.java]
    }

    internal val publishViewModel: PostPublishViewModel by viewModels()

    val topicVi: PostPublishViewModel
        get() = publishViewModel

    /**
     * Set only in the last pass of the loop in onActivityCreated, and onDestroyView calls release
     * on it, so that pass has to run before the view is destroyed.
     */
    lateinit var keyboard: KeyboardCombiner

    var mediaViewer: MediaViewerController? = null

    /**
     * If the media viewer is open, it is closed and true is returned at once; otherwise the result
     * is true only when this instance is also a RecommendToolbarFragment.
     */
    override fun isRecommendToolbar(): Boolean {
        return when {
            mediaViewer?.isOpen == true -> {
                mediaViewer?.close()
                return true
            }
            (this as Any) is RecommendToolbarFragment -> true
            else -> false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and attachToRoot false, so the container is not used here;
        // the fragment attaches the returned root itself.
        val binding: TopicInputBinding = DataBindingUtil.inflate(
            inflater, R.layout.humuus_publish_frag,null, false
        )
        // With the view lifecycle owner, LiveData bound in the layout updates the views and stops
        // when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fragment = this
        binding.setTopic(publishViewModel)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Passes 0, 1 and 2 style the location, comment and mark items in that order; the block
        // under i > 1 runs once, in pass 2, after the mark item is styled.
        for (i in 0..2) {
            (when (i) {
                0 -> requireView().findViewById<View>(R.id.location)
                1 -> requireView().findViewById<View>(R.id.comment)
                else -> requireView().findViewById<View>(R.id.mark)
            }).apply {
                // set minWidth
                minimumWidth = crossAxisSize
                // set margin Top
                (findViewById<ImageView>(R.id.iconImageView).layoutParams
                        as ViewGroup.MarginLayoutParams).topMargin = cornerRadius
                background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.humuus_selector_ripple_corner)
            }
            if (i > 1) {
                // Built from the text input, the activity window and the horizontal scroll view,
                // and told to show the system panel straight away.
                keyboard = KeyboardCombiner(
                    requireView().findViewById<VerticalTextAppearanceEditText>(R.id.textInput),
                    requireActivity().window,
                    requireView().findViewById(R.id.horizontalScrollView),
                ).apply {
                    showSystemPanel()
                }

                // The fragment receives onSharpInsert and onAtInsert from this input, and those
                // callbacks open the topic and account search screens.
                requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput)
                    .onSharpOrAtInsertListener = this
                requireView().findViewById<VerticalMaterialButton>(R.id.atButton)
                    .setOnClickListener(ClickDispatcher(this))

                requireView().findViewById<VerticalMaterialButton>(R.id.sharpButton)
                    .setOnClickListener(ClickDelegate(this))
                requireView().findViewById<VerticalTextView>(R.id.textInput)
                    .textChangeListeners.add(PostTextListener(this))

                // Each username has leading and trailing characters up to and including space
                // trimmed, then one trailing space is added; for example "  amy " is inserted as
                // "amy ".
                mentionViewModel.selectionEvent.observe(viewLifecycleOwner,
                    SingleEventObserver { event ->
                        requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput)
                            .insertText("${event.username.trim { it <= ' ' }} ")
                    })

                // A topic title is inserted as a space, the trimmed title, then " # ", so a title
                // of "  cats" becomes " cats # ".
                topicViewModel.topics.observe(viewLifecycleOwner,
                    SingleEventObserver { event ->
                        requireView().findViewById<TopicAtVerticalEditText>(R.id.textInput)
                            .insertText(" ${event.title.trim { it <= ' ' }} # ")
                    })

                topicVi.locationEventLive.observe(viewLifecycleOwner,
                    SingleEventObserver {
                        findHumuusNavController().navigate(
                            R.id.humuus2LocationSelectAction
                        )
                    })

                locationViewModel.locationEvent.observe(viewLifecycleOwner,
                    SingleEventObserver { event ->
                        topicVi.location = event
                        // Only updates an existing item, with the new name in place of the
                        // "Location" resource; when the value is null, only location changes.
                        topicVi.locationItem.value
                            ?.copy(titleRes = 0, title = event.name)
                            ?.let { topicVi.locationItem.value = it }
                    })

                // The event's posts are stored in markViewModel before the app navigates to the
                // mark screen.
                topicVi.markEventLive.observe(viewLifecycleOwner,
                    SingleEventObserver {
                        markViewModel.postsLive.value = it
                        findHumuusNavController().navigate(R.id.humuus2AddMarkAction)
                    })

                markViewModel.accountIds.observe(viewLifecycleOwner, SwitchObserver(this))

                topicVi.loadingLive.observe(viewLifecycleOwner, SwitchingObserver(this))
                // Pops back to the home destination while keeping it on the stack, and then posts
                // a fresh event to the shared HomeViewModel's pendingEvents.
                topicVi.errorEventLive.observe(viewLifecycleOwner, SingleEventObserver {
                    findHumuusNavController().popBackStack(R.id.humuusHomeDest, false)
                    sharedViewModel.pendingEvents.value = SingleEvent(Unit)

                })
                requireView().findViewById<FrameLayout>(R.id.previewView)
                    .setOnClickListener(PanelClickListener(this))

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_done, menu)
    }

    /**
     * Only the done item is handled and consumed here; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.doneAction) {
            // The marked posts and the place name are read before the coroutine starts, and
            // loading is set to true first, so observers of loading see it before publish runs.
            val markOfIndex = markVi.postsByMarkView
            topicVi.loading.value = true
            // placeName.value is passed as is, including null if no text was ever set.
            val request = PostPrepareRequest(topicVi.placeName.value)
            // Launched in the view model's scope rather than the view's, so publishing continues
            // if this view is destroyed and stops only when the view model is cleared.
            topicVi.viewModelScope.launch {
                topicVi.publish(request, markOfIndex)
            }
            true
        } else super.onOptionsItemSelected(item)
    }


    /**
     * Releases the keyboard helper before the superclass tears down the view.
     */
    override fun onDestroyView() {
        keyboard.release()
        super.onDestroyView()
    }

    /**
     * Called by the text input when # is inserted; topics that topicViewModel later emits are
     * inserted by the observer set up in onActivityCreated.
     */
    override fun onSharpInsert() {
        findHumuusNavController().navigate(
            R.id.humuus2TopicSearchAction
        )
    }

    /**
     * Called by the text input when @ is inserted; selections that mentionViewModel emits are
     * inserted by the observer set up in onActivityCreated.
     */
    override fun onAtInsert() {
        findHumuusNavController().navigate(
            R.id.humuus2AccountSearchAction
        )
    }

    companion object {
        const val DEFAULT_MARK_INDEX: Int = 0
    }
}
