/*
 * Handles the new-password step of the password change flow on top of BasePasswordFragment. It
 * supplies the base class with its view model, a string resource, a state index and a null shared
 * view model. It then watches the result and leaves the flow once the password is set.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import com.solranor.imgs.R
import app.util2.findNavController2
import app.account2.BasePasswordViewModel
import signup.SetNewPasswordArgs
import app.account2.SetNewPasswordViewModel
import app.account2.SignUpBaseViewModel

class SetNewPasswordFragment : BasePasswordFragment() {

    private val navArgs: SetNewPasswordArgs by navArgs()

    private val viewModel: SetNewPasswordViewModel by viewModels {
        LambdaViewModelFactory(this) {
            SetNewPasswordViewModel(navArgs.passwordData)
        }
    }

    /**
     * A getter that returns the lazy field, so the base class and this fragment share one
     * instance.
     */
    override val passwordViewModel: BasePasswordViewModel
        get() = viewModel

    override val callbackIndex: Int = R.string.humuus_new_password

    override val stateIndex: Int = 0

    override fun getSharedViewModel(): SignUpBaseViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A false result changes nothing and the screen stays. True pops back to and including the
        // verify-old-password destination, which removes the whole flow.
        viewModel.result.observe(viewLifecycleOwner, SingleEventObserver<Boolean> { b ->
            if (b) {
                // new password set: leave the password change flow
                findNavController2().popBackStack(R.id.humuusVerifyPassword4OldPasswordDest, true)
            }
        })
    }
}
