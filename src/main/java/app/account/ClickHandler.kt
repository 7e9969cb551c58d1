/*
 * Routes clicks for several screens through one listener type. Each constructor stores its target
 * together with a fixed kind code. onClick switches on that code and casts target back to the
 * matching type, so each code must stay paired with its constructor or the cast fails at click
 * time.
 */
package app.account

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.drawToBitmap
import androidx.lifecycle.viewModelScope
import app.ui.action.DatePickCallback
import app.util2.findNavController2
import credential.shareCredential
import app.util2.getRectInParent
import com.google.android.material.card.MaterialCardView
import com.solranor.humuus.account.BaseAccountDetailFragment
import com.solranor.humuus.chat.animation.AnimationDialog
import com.solranor.humuus.componet.TimePickerDialogBuilder
import com.solranor.humuus.componet.WarningDialog
import com.solranor.humuus.credential.CredentialDetailFragment
import com.solranor.humuus.mediaviewer.LargeVideoView
import com.solranor.humuus.mediaviewer.MediaViewerController
import com.solranor.humuus.member.MemberCenterFragment
import com.solranor.humuus.sign.InputPhone4SignFragment
import com.solranor.humuus.sign.SetBirthdayFragment
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaListFragment
import kotlinx.coroutines.launch
import app.account2.EditorViewModel
import app.account2.InputUsername4SignInDirections

class ClickHandler: View.OnClickListener {

  /**
   * Set once per constructor, and selects the onClick branch.
   */
  val kind: Int
  /**
   * The fragment, view, dialog or lambda given to the constructor. Its runtime type must match
   * kind.
   */
  val target: Any

  constructor(target: CredentialDetailFragment) {
    kind = 2
    this.target = target
  }

  constructor(target: SetBirthdayFragment) {
    kind = 7
    this.target = target
  }

  constructor(target: LargeVideoView) {
    kind = 3
    this.target = target
  }

  constructor(target: MemberCenterFragment) {
    kind = 4
    this.target = target
  }

  constructor(target: BaseAccountDetailFragment) {
    kind = 0
    this.target = target
  }

  constructor(target: MediaListFragment) {
    kind = 8
    this.target = target
  }

  constructor(target: InputPhone4SignFragment) {
    kind = 6
    this.target = target
  }

  /**
   * Kind 5 wraps any lambda, which receives the clicked view.
   */
  constructor(listener: (View) -> Unit) {
    kind = 5
    target = listener
  }

  constructor(target: AnimationDialog) {
    kind = 1
    this.target = target
  }

  override fun onClick(v: View) {
    when (kind) {
      // The !! fails if the fragment has no view. The bitmap is captured before loading is marked
      // and sharing is launched in the view model's scope.
      2 -> {
        target as CredentialDetailFragment
        val container = target.view?.findViewById<View>(R.id.credentialContainer)
        val bitmap = container!!.drawToBitmap()
        target.viewModel.mutableLoading.value = true
        target.viewModel.viewModelScope.launch {
          target.viewModel.shareCredential(bitmap)
        }
      }
      // Checks the birthday card, then opens a non-cancellable date picker. The picker is bounded
      // by the min and max birthday calendars, preset to the sign view model's birthday, and
      // reports the choice to DatePickCallback.
      7 -> {
        target as SetBirthdayFragment
        (target.view?.findViewById<View>(R.id.birthdayInput) as MaterialCardView).isChecked = true

        val datePicker = TimePickerDialogBuilder(
          target.requireContext(),
          DatePickCallback(target)).apply {
          builder.apply {
            isCancelable = false
            startDate = EditorViewModel.minBirthdayCalendar
            endDate = EditorViewModel.maxBirthdayCalendar
            selectedDate = target.getSignViewModel().birthday
          }
        }.buildPicker()

        datePicker.show()
      }
      // Any pending hideBottomRunnable is removed first, so only one is queued. A visible
      // controller gets the runnable posted at once. A hidden one is made visible and gets it
      // posted after 3000 ms.
      3 -> {
        target as LargeVideoView
        target.removeCallbacks(target.hideBottomRunnable)
        if (target.bottomController.visibility == View.VISIBLE) {
          target.post(target.hideBottomRunnable)
        } else {
          target.bottomController.visibility = View.VISIBLE
          target.postDelayed(target.hideBottomRunnable, 3000L)
        }
      }
      4 -> {
        target as MemberCenterFragment
        val warning = target.requireContext().let {
          it.getString(R.string.humuus_homepage_visitors_warning)
        }
        WarningDialog(warning).show(target.childFragmentManager, null)
      }
      // Opens the avatar in a media viewer that animates from the clicked view, and does nothing
      // when there is no avatar. The view's rect in decor-view coordinates is rounded outward,
      // e.g. 10.4,20.6–50.2,60.1 becomes 10,20–51,61. The same back callback goes to RectProvider
      // and to the back dispatcher, where it is tied to the fragment's view lifecycle.
      0 -> {
        target as BaseAccountDetailFragment
        val view = v
        val avatar = target.viewModel.avatar.value ?: return
        target.mediaViewerController = MediaViewerController.Builder().run {
          items = listOf(avatar)
          animateFromRect = true
          startIndex = 0
          build()
        }

        val activity = target.requireActivity()
        val decorView = activity.window.decorView as ViewGroup
        val fromRect4Container = getRectInParent(view, decorView)

        val rect = Rect()
        fromRect4Container.roundOut(rect)

        val accountDetailBackCallback = AccountDetailBackCallback(target)

        target.mediaViewerController?.open(
          target,
          rect,
          RectProvider(accountDetailBackCallback, view, decorView))

        activity.onBackPressedDispatcher.addCallback(
          target.viewLifecycleOwner,
          accountDetailBackCallback)
      }
      8 -> {
        target as MediaListFragment
        // Picked media is cleared before leaving the list.
        target.mediaViewModel.clearPickedMedia()
        target.findNavController2().navigateUp()
      }
      6 -> {
        target as InputPhone4SignFragment
        // The session id from this fragment's nav args is passed on to the username sign-in
        // destination.
        val argument = target.navArgs.sessionId
        val directions = InputUsername4SignInDirections(argument)
        target.findNavController2()
          .navigate(directions)
      }
      5 -> {
        target as (View) -> Unit
        target(v)
      }
      else -> {
        target as AnimationDialog
        target.dismiss()
      }
    }
  }

}
