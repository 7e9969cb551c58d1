/*
 * Base screen for the signed-in user's own account page. It gets a PersonalViewModel scoped to
 * this fragment and handles the change-cover and delete-cover picks. It also turns the view
 * model's one-shot LiveData events into navigation, dialogs and sheets. All observers are tied to
 * the view lifecycle, so each new view registers its own set, and the old set is dropped when its
 * view is destroyed.
 */
package com.solranor.humuus.account

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewModelScope
import app.account.AccountTab
import app.account.AddressListObserver
import app.account.DeleteCoverCoroutine
import app.account.PersonalViewModel
import app.base.ui.Global2FriendDirections
import app.base.ui.MediaProviderAction
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import app.util2.getMainNavController
import com.solranor.humuus.componet.ListDialogFragment
import com.solranor.humuus.componet.WarningDialog
import com.solranor.humuus.post.PersonalMarkPostPreviewFragment
import com.solranor.humuus.post.PersonalPostPreviewFragment
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import gallery.LoadState
import kotlinx.coroutines.launch

abstract class BasePersonalFragment : BaseAccountDetailFragment() {

    /**
     * The store comes from this fragment, not the activity, so the view model lives and is cleared
     * with this fragment; it is created on first access.
     */
    override val viewModel: PersonalViewModel by createViewModelLazy(
        PersonalViewModel::class,
        ViewModelStoreProvider(FragmentProvider(this))
    )

    /**
     * Computed once on first use, so every cover request from this fragment carries the same
     * value.
     */
    private val viewModelHash by lazy { viewModel.hashCode() }

    /** The cover shows at 16:9 (width:height), as BaseAccountDetailFragment sizes its image. */
    private val coverAspectX = 16
    private val coverAspectY = 9

    /**
     * The num value is a string resource id naming the picked option; any other id does nothing
     * here beyond super.
     */
    override fun onPageTagged(num: Int, page: String?) {
        super.onPageTagged(num, page)

        when (num) {
            R.string.humuus_change_cover -> {
                // Asks for a single cropped image at the 16:9 cover ratio, capped at size 640,
                // with no camera entry.
                val request = MediaRequest(
                        LoadState.FinishedState, viewModelHash, 1, 0, 1, 0,
                        hasCameraItem = false,
                        crop = true,
                        aspectX = coverAspectX,
                        aspectY = coverAspectY,
                        maxSize = 640
                )
                // Uses the main nav controller, so the picker opens outside this fragment's own
                // navigation graph.
                getMainNavController().navigate(MediaProviderAction(request))
            }
            R.string.humuus_delete_cover -> {
                // Busy is raised before the coroutine starts, so the busy state shows during the
                // delete.
                viewModel.busyEvent.value = true
                // Runs in viewModelScope, so it outlives view recreation and is cancelled only
                // when the view model is cleared.
                viewModel.viewModelScope.launch { DeleteCoverCoroutine(viewModel).run() }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Followers open the friend screen with 0 and following with 1, both on this fragment's
        // nav controller.
        viewModel.followerEvent.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2(this@BasePersonalFragment).navigate(Global2FriendDirections(0))
        })
        viewModel.followingEvent.observe(viewLifecycleOwner, SingleEventObserver{
            findNavController2(this@BasePersonalFragment).navigate(Global2FriendDirections(1))
        })

        viewModel.showDialogLiveData.observe(viewLifecycleOwner, SingleEventObserver(PersonalSettingNavigator))

        viewModel.showOptionsLiveData.observe(viewLifecycleOwner, SingleEventObserver {
            // The event's array is spread into the dialog's arguments; the child fragment manager
            // ties the dialog to this fragment.
            ListDialogFragment(*it).show(childFragmentManager, null)
        })

        viewModel.busyLiveData.observe(viewLifecycleOwner, AddressListObserver(this))

        viewModel.toastLiveData.observe(viewLifecycleOwner, SingleEventObserver { message ->
            WarningDialog(message).show(childFragmentManager, null)
        })

        viewModel.showSheetLiveData.observe(viewLifecycleOwner, SingleEventObserver(MemberCenterNavigator))

        viewModel.showAlertLiveData.observe(viewLifecycleOwner, SingleEventObserver(VisitPeopleNavigator))
    }


    companion object{
        const val NONE = 0
    }

    /**
     * Only FollowingTab gets PersonalPostPreviewFragment; every other tab gets the mark preview.
     */
    override fun createTabFragment(tab: AccountTab): Fragment {
        return if (tab == AccountTab.FollowingTab){
            PersonalPostPreviewFragment()
        }else{
            PersonalMarkPostPreviewFragment()
        }
    }
}
