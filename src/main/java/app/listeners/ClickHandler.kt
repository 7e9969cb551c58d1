/*
 * Routes view clicks to one of fourteen screen or keyboard actions through a single
 * View.OnClickListener class. Each public constructor accepts one target type and fixes a kind
 * number. onClick then tests kind in order, casts target back to that type and runs the matching
 * action. Because the primary constructor is private, kind and the target's type always agree. The
 * listener keeps a reference to its target for as long as the listener itself is kept.
 */
package app.listeners

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.SingleEvent
import app.keyboard.EmojiKeyboard
import app.keyboard.KeyboardCombiner
import app.account2.StateHolder
import app.post.FeedRefreshAction
import app.util2.findNavController2
import app.util2.waitForLayout
import com.solranor.humuus.chat.ChatFragment
import com.solranor.humuus.componet.BaseBottomSheetDialogFragment
import com.solranor.humuus.componet.ItemZoomRecycleView
import com.solranor.humuus.contact.BaseSearchContractFragment
import com.solranor.humuus.input.InputView
import com.solranor.humuus.post.FeedFragment
import com.solranor.humuus.publish.AddMarkFragment
import com.solranor.humuus.publish.MarkListSheet
import com.solranor.humuus.setting.security.SecuritySettingFragment
import com.solranor.humuus.sign.CountryCodeSelectFragment
import com.solranor.humuus.sign.PrivacyNoAcceptDialog
import com.solranor.humuus.sign.PrivacyProtocolDialog
import com.solranor.humuus.sign.SendEmailVerificationCodeConfirmDialog
import com.solranor.humuus.sign.VerifyPassword4OldPasswordFragment
import com.solranor.humuus.webpage.WebViewFragment
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalMaterialButton
import kotlinx.coroutines.launch
import setting.security.clickPhoneNumber

class  ClickHandler:View.OnClickListener {
    // Selects which click body runs; fixed by the constructor that was used.
    val kind:Int
    /**
     * The object the action runs on; its real type is the one the chosen constructor accepted, so
     * each cast in onClick matches.
     */
    val target:Any
    /**
     * Private so kind and target can only be paired through the typed constructors below.
     */
    private constructor(kind:Int, target:Any){
        this.kind = kind
        this.target = target
    }

    constructor(b: ToggleAnimator) : this(1, b)
    constructor(b: ChatFragment) : this(2, b)
    constructor(b: Function1<View, Unit>) : this(3, b)
    constructor(b: BaseBottomSheetDialogFragment) : this(4, b)
    constructor(b: BaseSearchContractFragment) : this(5, b)
    constructor(b: EmojiKeyboard) : this(6, b)
    constructor(b: FeedFragment) : this(7, b)
    constructor(b: AddMarkFragment) : this(8, b)
    constructor(b: SecuritySettingFragment) : this(9, b)
    constructor(b: CountryCodeSelectFragment) : this(10, b)
    constructor(b: PrivacyProtocolDialog) : this(11, b)
    constructor(b: KeyboardCombiner) : this(12, b)
    constructor(b: VerifyPassword4OldPasswordFragment) : this(13, b)
    constructor(b : WebViewFragment) : this(14, b)
    override fun onClick(v: View) {
        if(1 == kind){
            ToggleAnimator.onToggleClicked(target as ToggleAnimator, v)
        }else if(2 == kind){
            val b = target as ChatFragment
            // Jumps the list to its first item before opening the emoji input; the fragment's view
            // must already exist or the non-null assertion throws.
            b.view?.findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(
                    0)
            InputView(b.requireActivity().window, b.viewModel, b.viewLifecycleOwner).show(InputView.InputMode.EmojiMode)
        }else if(3 == kind){
            // The unchecked cast holds because only the function constructor sets kind 3.
            val c = target as Function1<View, Unit>
            c!!.invoke(v)
        }else if(4 == kind){
            val bsdf = target as BaseBottomSheetDialogFragment
            bsdf!!.dismiss()
        }else if(5 == kind){
            val ct = target as BaseSearchContractFragment
            ct.findNavController2().popBackStack()
        }else if(6 == kind){
            val b = target as EmojiKeyboard
            b.editText?.deleteWordBeforeCursor()
        }else if(7 == kind){
            val b = target as FeedFragment
            // Stops the scroll listener and hides the new-post button before scrolling, then runs
            // the refresh only after the list has been laid out again.
            b.view?.findViewById<ItemZoomRecycleView>(R.id.recyclerView)!!.removeOnScrollListener(b.scrollListener)
            b.view?.findViewById<VerticalMaterialButton>(R.id.newPostButton)!!.visibility = View.GONE
            b.scrollToTop(false)
            waitForLayout(b.view?.findViewById<View>(R.id.recyclerView)!!, FeedRefreshAction(b))
        }else if(8 == kind){
            val b = target as AddMarkFragment
            val sheet = MarkListSheet()
            sheet.show(b.childFragmentManager, "MarkList")
        }else if(9 == kind){
            val b = target as SecuritySettingFragment
            val vm = b!!.viewModel
            // Runs in the view model's scope, so the work is cancelled when that view model is
            // cleared.
            vm.viewModelScope.launch {
                vm.clickPhoneNumber()
            }
        }else if(10 == kind){
            val selectFragment = target as CountryCodeSelectFragment
            val vm = selectFragment.viewModel
            // The clicked row's tag must be an Int; it is stored as a one-time event before the
            // pop, so the screen underneath can read it once it is back on top.
            vm.repository.pendingState.value = SingleEvent(v.tag as Int)
            selectFragment.findNavController2().popBackStack()
        }else if(11 == kind){
            val b = target as PrivacyProtocolDialog
            b.dismiss()
            // Shown through the parent manager because this dialog has just been dismissed.
            PrivacyNoAcceptDialog().show(b.parentFragmentManager, null)
        }else if(12 == kind){
            val b = target as KeyboardCombiner
            b.hideCurrentPanel()
        }else if(13 == kind){
            val b = target as VerifyPassword4OldPasswordFragment
            val dialog = SendEmailVerificationCodeConfirmDialog()
            val args = Bundle()
            // The email from the navigation arguments reaches the confirm dialog under the key
            // email.
            args.putString("email", b.navArgs.email)
            dialog.arguments = args
            dialog.show(b.childFragmentManager, "emailCode")
        }else if(14 == kind){
            val b = target as WebViewFragment
            b.findNavController2().navigateUp()
        }
    }
}
