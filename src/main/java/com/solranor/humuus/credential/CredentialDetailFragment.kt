package com.solranor.humuus.credential

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.contact.RecommendToolbarFragment
import com.solranor.imgs.R
import app.base.ui.LambdaViewModelFactory
import app.base.ui.MainActivityHolder
import app.base.ui.SingleEventObserver
import credential.CredentialDetailFragmentArgs
import credential.CredentialDetailViewModel
import app.databinding.ToolbarBinding
import app.account.ClickHandler
import app.listeners.ClickActionListener
import app.listeners.DeferredTask
import app.listeners.DeferredUpdate
import notification.PushManager
import tasks.SecondaryPanel
import app.toast.ToastMaker
import app.api.StateMappings
import app.util2.dpToPx
import app.util2.getScreenWidth
import app.util2.isDarkMode
import app.util2.resolveAttrData
import app.util2.setLightStatusBar

/**
 *  Shows a single credential; in sign-up mode a skip action replaces the back button.
 */
class CredentialDetailFragment : BaseToolbarFragment() {

    private val navArgs: CredentialDetailFragmentArgs by navArgs()


    /**
     * The view model gets the kind mapped from the navigation type argument.
     */
    internal val viewModel: CredentialDetailViewModel by viewModels {
        LambdaViewModelFactory(this) {
            CredentialDetailViewModel(StateMappings.kindOf(navArgs.type))
        }
    }


    /**
     * This is lazy because the context is only available once the fragment is attached.
     */
    private val maxContainerWidth: Int by lazy {
        requireContext().dpToPx(330f)
    }


    /**
     * Sign-up mode always uses the recommend toolbar, whatever the fragment's own type.
     */
    override fun isRecommendToolbar(): Boolean =
        navArgs.signUp || (this as Any) is RecommendToolbarFragment



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        val screenWidth = requireContext().getScreenWidth()
        // The container is capped at 330dp; a narrower screen sets its width to the full screen
        // width. For example, at density 2 the cap is 660px, so a 600px-wide screen gets a width
        // of 600.
        if (screenWidth < maxContainerWidth) {
            view?.findViewById<LinearLayout>(R.id.credentialContainer)!!
                .let {
                    it.layoutParams.width = screenWidth
                }
        }


        // Any type other than 2 to 5, including an unrecognised value, falls through to the
        // register colour.
        val background: Int = when (navArgs.type) {
            5 -> {
                // Million likes.
                R.color.humuus_credential_million_likes
            }

            4 -> {
                // Ten thousand likes.
                R.color.humuus_credential_ten_thousand_likes
            }

            2 -> {
                // Thousand followers.
                R.color.humuus_credential_thousand_followers
            }

            3 -> {
                // Ten thousand followers.
                R.color.humuus_credential_ten_thousand_followers
            }

            else -> {
                // Signup mode.
                R.color.humuus_credential_register
            }
        }

        // The same colour goes on both the root and the container, so the container shows no edge
        // against the page.
        requireView().setBackgroundResource(background)
        view?.findViewById<LinearLayout>(R.id.credentialContainer)!!.setBackgroundResource(background)


        // Image back button won't be shown on Skip toolbar.
        if (navArgs.signUp) {
            view?.findViewById<MaterialToolbar>(R.id.toolbar)!!.navigationIcon = null
        }

        val toolbar: Toolbar = view?.findViewById<MaterialToolbar>(R.id.toolbar)!!
        toolbar.setTitleTextColor(
            requireContext().resolveAttrData(R.attr.colorOnPrimary)
        )


        view?.findViewById<HumuusImageButton>(R.id.shareButton)!!
            .setOnClickListener(ClickHandler(this))

        view?.findViewById<HumuusImageButton>(R.id.saveButton)!!
            .setOnClickListener(ClickActionListener(this))


        // Each save result is handled once, so a rotation does not show its toast again.
        viewModel.saveResult.observe(viewLifecycleOwner, SingleEventObserver {
            val icon: Int = if (it) {
                R.drawable.humuus_icon_toast_success
            } else {
                R.drawable.humuus_icon_toast_failed
            }

            ToastMaker.makeIcon(requireContext(), icon, 0).show()
        })


        requireView().post(DeferredUpdate(this))
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // In sign-up mode only the skip menu is inflated, and the base class menu is not added.
        if (navArgs.signUp) {
            inflater.inflate(R.menu.humuus_menu_skip_light, menu)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ToolbarBinding =
            ToolbarBinding.inflate(
                inflater,
                container,
                false
            )

        binding.fragment = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Skip leaves sign-up by swapping in the whole main nav graph and then reconnecting push.
        // If no main activity is held, the graph is not swapped but push still reconnects.
        if (item.itemId == R.id.skipAction) {
            val activity = MainActivityHolder.mainActivity
            activity?.showNavGraph(R.navigation.main_nav_graph)

            PushManager.instance.reconnect()

            return true
        }

        return super.onOptionsItemSelected(item)
    }



    override fun onResume() {
        super.onResume()

        requireView().post(SecondaryPanel(this))
    }



    override fun onStop() {
        super.onStop()

        // When stopped, the status bar style is reset from the current dark mode flag.
        setLightStatusBar(
            requireActivity().window.decorView,
            requireContext().isDarkMode())
    }



    /**
     * The deferred task is posted only when the window gains focus, so it runs after any pending
     * layout pass.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            requireView().post(DeferredTask(this))
        }
    }


}
