/*
 * Searches accounts and turns each navigation event from AccountSearchViewModel into a jump to an
 * account's detail page. The event carries an account id, which is compared with the primary
 * account to choose between the other-person detail action and the personal detail action. The
 * fragment also observes the empty flag and reveals the shared layout's topic button. All of this
 * is wired in onActivityCreated, once the view lifecycle exists.
 */
package com.solranor.humuus.contact

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import app.base.ui.SingleEventObserver
import app.base.ui.SomeoneDetailAction
import com.solranor.verticalwidget.VerticalMaterialButton
import app.account.ClickDispatcher
import app.account.LiveDataObserver
import app.util2.findNavController2
import app.util2.Logger2
import account.store.AccountRepository
import com.solranor.imgs.R
import contact.AccountSearchViewModel

class SearchAccountFragment : BaseSearchContractFragment() {
    private val searchViewModel by viewModels<AccountSearchViewModel>()
    private val logger = Logger2("SearchAccountFragment")

    override fun getViewModel(): AccountSearchViewModel {
        return searchViewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getViewModel().navigateEventLive
            .observe(viewLifecycleOwner, SingleEventObserver { accountId: Long ->
                val navController = findNavController2(this)
                // With no primary account, the null never equals an id, so every result opens the
                // other-person page. For example, with primary account 42, id 42 opens the
                // personal page and id 7 opens the other-person page.
                val primaryAccount = AccountRepository.getPrimaryAccount()
                // Someone else's account opens their detail page, the own account the personal one
                if (accountId != primaryAccount?.accountID) {
                    val directions = SomeoneDetailAction(accountId)
                    navController.navigate(directions)
                } else {
                    val directions = ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                    navController.navigate(directions)
                }
            })
        getViewModel().emptyFlagLive.observe(viewLifecycleOwner, LiveDataObserver(this))
        // view!! throws if there is no view; here it follows onCreateView.
        // The search layout is shared; only the account search shows its topic button.
        view!!.findViewById<VerticalMaterialButton>(R.id.topicButton)
            .apply { visibility = View.VISIBLE }
            .setOnClickListener(ClickDispatcher(this))
    }

    /**
     * The title resource for this screen is 0.
     */
    override fun getTitleResId(): Int {
        return 0
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
