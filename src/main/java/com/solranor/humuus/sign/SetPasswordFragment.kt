/*
 * Password step of sign-up. It gives BasePasswordFragment a title string id, step index 0, a
 * SetPasswordViewModel built from SafeArgs PasswordArgs, and no shared view model. After the base
 * view is created, it forwards each nextStep event once to navigateToSignStep with the same args.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import app.util2.navigateToSignStep
import app.account2.PasswordArgs
import app.account2.SetPasswordViewModel
import app.account2.SignUpBaseViewModel
import app.util2.findNavController2

class SetPasswordFragment : BasePasswordFragment() {

    // 标题资源id
    override val callbackIndex: Int = R.string.humuus_password
    // 当前步骤
    override val stateIndex: Int = 0
    /**
     * Both delegates are lazy, so the factory can read navArgs even though navArgs is declared
     * below.
     */
    override val passwordViewModel by viewModels<SetPasswordViewModel> {
        LambdaViewModelFactory(this) {
            SetPasswordViewModel(navArgs.args)
        }
    }
    // 通过 SafeArgs 传递的数据
    private val navArgs: PasswordArgs by navArgs()

    /**
     * Returning null leaves this screen without a shared view model.
     */
    override fun getSharedViewModel(): SignUpBaseViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 往下一个界面
        passwordViewModel.nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigateToSignStep(it, navArgs.args, null)
        })
    }

}
