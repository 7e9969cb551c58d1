/*
 * Base for sign-up steps: once the activity is created, it watches the sign view model's result
 * and navigates to the contact-grant destination when the result is true; false does nothing.
 */
package com.solranor.humuus.sign

import android.os.Bundle
import app.base.ui.SingleEventObserver
import app.util2.findNavController2
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import app.account2.SignUpViewModelState

abstract class BaseSignUpFragment : BaseToolbarFragment() {
    abstract fun getSignViewModel(): SignUpViewModelState

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getSignViewModel().result.observe(viewLifecycleOwner, SingleEventObserver {
            if (it) {
                findNavController2().navigate(R.id.humuusGlobal2GrantContactAction)
            }
        })
    }
}
