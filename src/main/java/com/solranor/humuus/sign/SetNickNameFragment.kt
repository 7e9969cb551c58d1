/*
 * Runs the nickname step of sign-up. It inflates an InputBarBinding tied to an
 * InputNickNameViewModel built from the SafeArgs args, then in onActivityCreated attaches a
 * KeyboardCombiner to the nickname view and the activity window and hooks up the click, focus,
 * text and LiveData observers. As the combiner's PanelListener, the fragment pads the nickname
 * container and raises the submit button's bottom margin so both stay clear of the panel, and
 * onSettled resets both to zero. The combiner is released in onDestroyView.
 */
package com.solranor.humuus.sign

import app.account.ObserverDispatcher2
import app.account2.SignUpViewModelState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.chat.ObserverDispatcher
import com.solranor.imgs.R
import app.databinding.InputBarBinding
import input.NickNameTextWatcher
import app.keyboard.KeyboardCombiner
import kotlinx.android.synthetic.main.humuus_input_nick_name_frag.*
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import app.listeners.ClickListener
import app.util2.navigateToSignStep
import app.account2.CardFocusListener
import app.account2.InputNickNameViewModel
import app.account2.NickNameArgs
import app.util2.getDimensionPixelSize2
import app.util2.findNavController2

class SetNickNameFragment : BaseSignUpFragment(), KeyboardCombiner.PanelListener {

    // 通过 SafeArgs 传递的数据
    private val navArgs: NickNameArgs by navArgs()

    /**
     * The view model is created lazily on first access from navArgs.args, so the fragment
     * arguments must already be set by then.
     */
    val nickNameViewModel by viewModels<InputNickNameViewModel> {
        LambdaViewModelFactory(this) {
            InputNickNameViewModel(navArgs.args)
        }
    }
    /**
     * The base class gets this same instance, so sign-up state and this screen share one view
     * model.
     */
    override fun getSignViewModel(): SignUpViewModelState = nickNameViewModel

    /**
     * This is nullable because it is only created in onActivityCreated, and onDestroyView's safe
     * call skips release if that never ran.
     */
    private var keyboardCombiner: KeyboardCombiner? = null
    private lateinit var binding: InputBarBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InputBarBinding.inflate(inflater).apply {
            // Using the view's lifecycle stops binding LiveData updates when the view is
            // destroyed, even if the fragment is kept.
            lifecycleOwner = this@SetNickNameFragment.viewLifecycleOwner
            viewModel = nickNameViewModel
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        nickNameView.textChangeListeners.add(NickNameTextWatcher(this))
        val combine = KeyboardCombiner(nickNameView, requireActivity().window, null)
        this.keyboardCombiner = combine
        combine.listener = this
        // 点击事件监听
        binding.root.setOnClickListener(ClickListener(combine))
        componentContainerView.setOnClickListener(ClickHandler(combine))
        submitButton.setOnClickListener(ClickDispatcher(combine, this))
        // 往下一个界面
        nickNameViewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigateToSignStep(it, navArgs.args, null)
        })
        // 焦点变化监听
        nickNameView.onFocusChangeListener = CardFocusListener(this)
        // 错误信息
        nickNameViewModel.errorMessage.observe(viewLifecycleOwner, ObserverDispatcher2(this))
        // 修改显示模式
        nickNameView.setMode(3)
        // 加载中界面
        nickNameViewModel.loadingState.observe(viewLifecycleOwner, ObserverDispatcher(this, combine))
        // The dismiss callback is set last. It hides the current panel and submits only while
        // loadingState is exactly true.
        combine.dismissCallback = NickNameSubmitCallback(combine, this)

    }

    /**
     * Example with a panel height of 300, gaps of 48 and 16, a container height of 800 and a
     * button bottom of 760: y=32, so the bottom padding is 268. containerBottomGap=40, so
     * buttonGap=300-40+16=276 and that becomes the margin. When buttonGap is not positive, the
     * previous margin is kept.
     */
    override fun onHeightChanged(height: Int) {
        this.nickNameContainerView?.apply {
            val y = requireContext().getDimensionPixelSize2(R.dimen.humuus_sign_start_end_gap) - requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
            setPadding(paddingLeft, paddingTop, paddingRight, height - y)
        }
        val containerBottomGap = componentContainerView.height - submitButton.bottom
        val buttonGap = height - containerBottomGap + requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
        if(buttonGap > 0) {
            val layoutParams = submitButton.layoutParams as MarginLayoutParams
            layoutParams.bottomMargin = buttonGap
        }
        // Any change in panel height clears the displayed error.
        nickNameViewModel.clearError()
    }

    /**
     * This repeats onHeightChanged's arithmetic using oldAnchorHeight, but it does not clear the
     * error.
     */
    override fun onOffsetChanged(anchorHeight: Int, oldAnchorHeight: Int) {
        this.nickNameContainerView?.apply {
            val y = requireContext().getDimensionPixelSize2(R.dimen.humuus_sign_start_end_gap) - requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
            setPadding(paddingLeft, paddingTop, paddingRight, oldAnchorHeight - y)
        }
        val containerBottomGap = componentContainerView.height - submitButton.bottom
        val buttonGap = oldAnchorHeight - containerBottomGap + requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
        if(buttonGap > 0) {
            val layoutParams = submitButton.layoutParams as MarginLayoutParams
            layoutParams.bottomMargin = buttonGap
        }
    }

    /**
     * Once the panel settles, the padding and the margin both go back to zero, whatever they were
     * before.
     */
    override fun onSettled() {
        this.nickNameContainerView?.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, 0)
        }
        val layoutParams = submitButton.layoutParams as MarginLayoutParams
        layoutParams.bottomMargin = 0
    }

    override fun onDestroyView() {
        // The combiner is released before super while the views still exist.
        keyboardCombiner?.release()
        super.onDestroyView()
    }

    companion object {
        const val FLAG = 0
        const val DEFAULT_VALUE = 0
    }
}
