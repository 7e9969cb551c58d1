/*
 * Runs the sign-up step where the user sets or skips a profile. It uses an InputProfileViewModel
 * built for the session id from the navigation arguments. onCreateView binds the layout to this
 * fragment and that view model. onActivityCreated then wires the profileView click and moves to
 * the next sign step on each nextStep event. The Skip menu item marks the view model as submitting
 * before it runs SkipProfileAction.
 */
package com.solranor.humuus.sign

import app.account2.InputProfileViewModel
import app.account2.SkipProfileAction
import app.account2.SetProfileNavArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.chat.ClickDelegate
import com.solranor.imgs.R
import app.databinding.ProfileToolbarBinding
import kotlinx.coroutines.launch
import app.util2.navigateToSignStep
import app.base.ui.LambdaViewModelFactory
import app.base.ui.SingleEventObserver
import app.util2.Logger2
import app.util2.findNavController2

class SetProfileFragment : BaseSignUpFragment() {

    @Suppress("PropertyName")
    private val TAG = Logger2("InputProfileFragment")

    /**
     * The factory lambda reads navArgs only when the view model is first requested, so navArgs
     * being declared below causes no ordering problem.
     */
    private val viewModelLazy: Lazy<InputProfileViewModel> =
        viewModels<InputProfileViewModel> { LambdaViewModelFactory(this) { InputProfileViewModel(navArgs.sessionId) } }
    override fun getSignViewModel(): InputProfileViewModel = viewModelLazy.value

    private val navArgs: SetProfileNavArgs by navArgs()

    /**
     * Evaluated once on first access, so it keeps the hash of the view model instance seen at that
     * moment.
     */
    val viewModelHash by lazy { getSignViewModel().hashCode() }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////////////////////////

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the view from onCreateView; the !! throws if the layout has no profileView.
        // ClickDelegate is given this fragment.
        view?.findViewById<ImageView>(R.id.profileView)!!.setOnClickListener(ClickDelegate(this))
        // Each event is handled once; its step is forwarded with the session id and a null third
        // argument.
        getSignViewModel().nextStep.observe(viewLifecycleOwner, SingleEventObserver {
            findNavController2().navigateToSignStep(it, navArgs.sessionId, null)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_skip, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.skipAction -> {
                val viewModel = getSignViewModel()
                // Set before launching, so submittingState is already true while SkipProfileAction
                // runs in viewModelScope, which is cancelled when the view model is cleared.
                viewModel.submittingState.setValue(true)
                viewModel.viewModelScope.launch { SkipProfileAction(viewModel).skip() }
            }
        }
        // The superclass still receives the item even after Skip was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent and not attached; the binding gets this fragment and the
        // view model as layout variables.
        val binding =
            ProfileToolbarBinding.inflate(
                inflater,
                null,
                false,
            ).also {
                it.fragment = this@SetProfileFragment
                it.profile = this@SetProfileFragment.getSignViewModel()
            }
        // Lets LiveData bound in the layout follow the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
