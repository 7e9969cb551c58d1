/*
 * Runs the verification-code step of setting or changing a phone. The base fragment reads the
 * number from getMobile and drives SetChangePhoneVerifyViewModel through getPresenter. When that
 * model emits a mobile result, the new number is written into a SecuritySettingViewModel scoped to
 * the home destination, and the change flow is popped.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.account2.SetChangeEmailArgs
import app.account2.SetChangePhoneVerifyViewModel
import app.account2.SignUpBaseViewModel
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.findHumuusNavController
import com.solranor.imgs.R
import setting.security.SecuritySettingViewModel

class VerifyVerificationCode4SetChangePhoneFragment: BaseVerificationCodeFragment() {

    private val navArgs by navArgs<SetChangeEmailArgs>()

    private val phoneNumber by lazy {
        // The sessionID navigation argument doubles as the phone number that getMobile returns.
        navArgs.sessionID
    }


    override fun getMobile(): String {
        return phoneNumber
    }

    val vm by viewModels<SetChangePhoneVerifyViewModel> {
        LambdaViewModelFactory(this) {
            SetChangePhoneVerifyViewModel(navArgs.sessionID)
        }
    }

    // Scoped to the home destination's back stack entry
    private val sharedVm by viewModels<SecuritySettingViewModel>({
        findHumuusNavController().getBackStackEntry(R.id.humuusHomeDest)
    })
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        vm.mobileResultLiveData.observe(viewLifecycleOwner, SingleEventObserver {
            // This is written before popping, so the value is already in the home-scoped model
            // when this fragment leaves the stack.
            sharedVm.mobileValue.value = it.number
            // With inclusive set to true, the password verification destination is removed as
            // well, which closes the whole change flow rather than only this screen.
            findHumuusNavController().popBackStack(R.id.humuusVerifyPassword4SetChangePhoneDest,true)
        })
    }

    override fun getPresenter(): SignUpBaseViewModel {
        return vm
    }
}
