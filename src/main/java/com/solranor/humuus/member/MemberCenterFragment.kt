/*
 * Shows the member center screen: it binds a MemberCenterViewModel to the image-toolbar layout and
 * adds a help menu entry. onCreateView first works out the language variant, from the shared
 * LocaleHelper cache or the integer "language" setting, and puts it into the view model before
 * inflating. onActivityCreated then connects the view-model events to navigation, to showing
 * MemberProductSheet and to the paying observer, and attaches click listeners to three help icons.
 * The help action maps the same variant to a lang query value and opens a web page only if some
 * activity can handle the intent.
 */
package com.solranor.humuus.member

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import app.account.ClickHandler
import app.account.ObserverDispatcher
import app.base.ui.SingleEventObserver
import app.databinding.ImageToolbarBinding
import app.listeners.ClickActionListener
import app.listeners.HumuusUtils
import app.listeners.PlayerClickListener
import app.util2.LocaleHelper
import app.util2.Variant
import app.util2.findNavController2
import app.util2.isIntentResolvable
import com.solranor.humuus.BaseToolbarFragment
import com.solranor.imgs.R
import nearby.MemberCenterViewModel

class MemberCenterFragment : BaseToolbarFragment(){

    companion object{
        /**
         * Fallback passed to getIntSetting when no "language" setting is stored; it matches
         * neither 1 nor 2, so it resolves to FirstVariant.
         */
        internal const val defaultValue = 0
    }

    /**
     * Scoped to this fragment; MemberProductSheet is shown through childFragmentManager and asks
     * for its view model with requireParentFragment as owner, so both use this same instance.
     */
    private val viewModel by viewModels<MemberCenterViewModel>()

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.humuus_menu_help, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items are left alone; for every item, including help, the return value is whatever
        // the superclass returns.
        if(item.itemId == R.id.helpAction){
            // Use the cached language, or read it from the settings and cache it
            val localeChoice = LocaleHelper.languageChoice ?: when (HumuusUtils.getIntSetting(
                    "language",
                    defaultValue
            )) {
                1 -> Variant.SecondVariant
                2 -> Variant.ThirdVariant
                else -> Variant.FirstVariant
            }.also { LocaleHelper.languageChoice = it }

            // Example: nothing cached and a stored setting of 2 gives ThirdVariant, so lang
            // becomes "en-cn"; any unknown variant falls back to "mn-cn".
            val lang = when(localeChoice){
                Variant.SecondVariant-> "zh-cn"
                Variant.ThirdVariant-> "en-cn"
                else -> "mn-cn"
            }

            val action = Intent(Intent.ACTION_VIEW,Uri.parse("https://www.help-center.example/help/member?lang=${lang}"))
            // Starting the activity only when something resolves the intent avoids an
            // ActivityNotFoundException on devices with no handler.
            if(requireContext().isIntentResolvable(action)) {
                startActivity(action)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Use the cached language, or read it from the settings and cache it
        val localeChoice = LocaleHelper.languageChoice ?: when (HumuusUtils.getIntSetting(
                "language",
                defaultValue
        )) {
            1 -> Variant.SecondVariant
            2 -> Variant.ThirdVariant
            else -> Variant.FirstVariant
        }.also { LocaleHelper.languageChoice = it }

        // Set before the binding is created, so the view model already holds the variant when the
        // layout first binds to it.
        viewModel.mutableVariant.value = localeChoice

        val binding = ImageToolbarBinding.inflate(inflater, container, false)
        binding.fragment = this
        binding.toolbarModel = viewModel
        // Without a lifecycle owner, LiveData values used in the layout expressions would not
        // update the views.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again when a new view is created.
        viewModel.openNearby.observe(viewLifecycleOwner, SingleEventObserver{
            findNavController2().navigate(R.id.humuus2NearbyPeopleAction)
        })
        viewModel.chatEvent.observe(viewLifecycleOwner, SingleEventObserver{
            findNavController2().navigate(R.id.humuusGlobal2VisitPeopleAction)
        })
        viewModel.nearbyEvent.observe(viewLifecycleOwner, SingleEventObserver {
            MemberProductSheet().show(childFragmentManager, null)
        })
        viewModel.paying.observe(viewLifecycleOwner,ObserverDispatcher(this))

        requireView().findViewById<ImageView>(R.id.nearbyHelp).setOnClickListener(PlayerClickListener(this))
        requireView().findViewById<ImageView>(R.id.visitHelp).setOnClickListener(ClickHandler(this))
        requireView().findViewById<ImageView>(R.id.strangerChatHelp).setOnClickListener(ClickActionListener(this))

    }
}
