/*
 * Shows the URL from the navigation arguments in a HumuusWebView, with an animated loading overlay
 * and a back button on top. onCreateView inflates the layout. onActivityCreated then starts the
 * progress animation, gives the web view the view model's coroutine scope, installs the clients
 * and loads the page. onDestroyView destroys the web view. A system back press first steps back
 * through the web history and navigates up only when there is none. Every member reaches its views
 * by id through the fragment's view, so each one needs that view to exist.
 */
package com.solranor.humuus.webpage

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.args.WebViewArgs
import app.base.ui.PermissionViewModel
import app.databinding.WebViewBinding
import app.util2.Logger2
import app.util2.findNavController2
import app.util2.getDimensionPixelSize2
import app.util2.replaceSystemInsets
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.HumuusWebView
import com.solranor.imgs.R

class WebViewFragment : BaseFragment() {
    private val logger = Logger2("WebViewFragment")

    private val navArgs by navArgs<WebViewArgs>()
    private val viewModel by viewModels<WebViewModel>()
    /**
     * Lazy because requireContext needs an attached fragment; the value is first read when insets
     * are applied.
     */
    private val gapSize by lazy { requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap) }

    /**
     * Enabled from construction; onActivityCreated registers it with the view lifecycle owner, so
     * it is dropped along with each view.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (view?.findViewById<HumuusWebView>(R.id.webView)?.canGoBack() == true) {
                view?.findViewById<HumuusWebView>(R.id.webView)?.goBack()
            } else {
                findNavController2().navigateUp()
            }
        }
    }

    override fun getBackPressedCallback() = backPressedCallback

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Left, right and bottom system insets become padding on v, but the top inset goes into the
     * back button's margin instead, so the page starts at the top edge while the button clears the
     * status bar. For example, a 24px top inset and a 16px gap give a 40px top margin.
     */
    override fun applyInsets(v: View, insets: WindowInsets): WindowInsets {
        v.setPadding(
            insets.systemWindowInsetLeft,
            0,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
        (
            view?.findViewById<ImageView>(R.id.backButton)!!
                .layoutParams as? ViewGroup.MarginLayoutParams
            )?.let {
            it.topMargin = insets.systemWindowInsetTop + gapSize
            it.leftMargin = insets.systemWindowInsetLeft + gapSize
        }

        // The system part is replaced by a zero rectangle because it has already been applied
        // here.
        return insets.replaceSystemInsets(Rect(0, 0, 0, 0))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (
            view?.findViewById<ImageView>(R.id.progressImageView)!!.drawable as
                AnimationDrawable
            ).start()

        // Coroutines the web view starts are tied to the view model and end when it is cleared.
        view?.findViewById<HumuusWebView>(R.id.webView)!!.viewModelScope = viewModel.viewModelScope

        view?.findViewById<HumuusWebView>(R.id.webView)!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                // The starting URL is passed to checkHost before the default handling, but only
                // for events from this fragment's web view with a non-null URL.
                if (view == this@WebViewFragment.view?.findViewById<HumuusWebView>(R.id.webView) &&
                    url != null
                ) {
                    this@WebViewFragment.view?.findViewById<HumuusWebView>(R.id.webView)!!
                        .checkHost(url)
                }
                super.onPageStarted(view, url, favicon)
            }

            // Removes the loading indicator once the page has finished loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                val progressContainer = this@WebViewFragment.view?.findViewById<FrameLayout>(
                    R.id.progressViewContainer
                )

                val parent = progressContainer?.let {
                    (it.parent.takeIf { it != null }) as? ViewGroup
                } ?: null

                // The overlay is removed only while its parent still holds it, so later
                // onPageFinished calls, such as those for redirects or further navigation, do
                // nothing. The animation is stopped before the overlay is detached.
                if (parent?.let {
                    it.indexOfChild(this@WebViewFragment.view?.findViewById(R.id.progressViewContainer)) != -1
                } == true
                ) {
                    (
                        this@WebViewFragment.view?.findViewById<ImageView>(R.id.progressImageView)!!
                            .drawable as?
                            AnimationDrawable
                        )?.stop()
                    parent.removeView(
                        this@WebViewFragment.view?.findViewById(R.id.progressViewContainer)
                    )
                }
            }
        }

        view?.findViewById<HumuusWebView>(R.id.webView)!!.webChromeClient =
            object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    return super.onConsoleMessage(consoleMessage)
                }
            }

        // Loading starts after both clients are set, so the first page's start and finish events
        // reach them.
        view?.findViewById<HumuusWebView>(R.id.webView)!!.loadUrl(navArgs.url)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Unlike a system back press, this button leaves the screen at once and skips the web
        // history.
        view?.findViewById<ImageView>(R.id.backButton)!!.setOnClickListener {
            findNavController2().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = WebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<HumuusWebView>(R.id.webView)!!.destroy()
    }

    /**
     * Has no members of its own; its scope is handed to the web view above.
     */
    class WebViewModel : PermissionViewModel()
}
