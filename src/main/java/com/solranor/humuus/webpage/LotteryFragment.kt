/*
 * Hosts a lottery web page in a WebView, loading the URL from navigation arguments, with a back
 * button and an animated loader. Window insets become padding and back-button margins, then are
 * consumed. On each page start, a WebViewClient records whether the page's host is trusted. The
 * LotteryViewModel is exposed to page script as "lotteryWebView", and spans from its clickSpans go
 * to LinkClickHandler. The loader is stopped and removed when the page finishes, and the WebView
 * is destroyed with the view.
 */
package com.solranor.humuus.webpage

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.solranor.humuus.LiveDataObserver
import app.databinding.WebViewBinding3
import app.base.core.lottery.LotteryArgs
import app.base.core.lottery.LotteryViewModel
import app.util2.LinkClickHandler
import app.util2.Logger
import app.util2.getDimensionPixelSize2
import androidx.navigation.fragment.findNavController
import app.util2.replaceSystemInsets
import com.solranor.humuus.BaseFragment
import com.solranor.humuus.componet.HumuusWebView
import com.solranor.imgs.R
import kotlinx.android.synthetic.main.humuus_lottery_frag.*

class LotteryFragment : BaseFragment() {
    val navArgs by navArgs<LotteryArgs>()
    private val viewModel by viewModels<LotteryViewModel>()
    private val logger = Logger("LotteryFragment")

    // Lazy because it needs an attached context; it is first read during inset handling.
    private val gapPx: Int by lazy {
        requireContext().getDimensionPixelSize2(R.dimen.humuus_general_gap)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = WebViewBinding3.inflate(
                    inflater, container, false)

        return binding.root
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        // The top inset is left out of the padding so the page draws behind the status bar; only
        // the back button is pushed down by it.
        v.setPadding(
            insets.systemWindowInsetLeft,
            0,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )

        (backButton.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // For example, a 16 px gap and a 24 px status bar give a 40 px top margin.
            it.topMargin = gapPx + insets.systemWindowInsetTop
            it.leftMargin = gapPx + insets.systemWindowInsetLeft
        }

        // Returning zeroed system insets stops child views from applying them again.
        return insets.replaceSystemInsets(Rect(0, 0, 0, 0))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (progressImageView.drawable as AnimationDrawable).start()

        webView.settings.run {
            javaScriptEnabled = true
            // With LOAD_NO_CACHE every load comes from the network rather than the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.webViewClient = object : WebViewClient() {
            // The bridge answers only a page of the host that HumuusWebView trusts.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // A null URL, or one without a host, passes null to isTrustedHost.
                viewModel.isTrustedHost = HumuusWebView.isTrustedHost(url?.let { Uri.parse(it).host })
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Drop the loading indicator once the page has loaded.
                (progressViewContainer.parent as? ViewGroup)?.let { parentViewGroup ->
                    if (parentViewGroup.indexOfChild(progressViewContainer) != -1) {

                        (progressImageView.drawable as? AnimationDrawable)?.stop()
                        // onPageFinished can fire more than once; after removal the container has
                        // no parent, so later calls do nothing.
                        parentViewGroup.removeView(progressViewContainer)
                    }
                }
            }
        }

        // The whole view model becomes the script object; on current API levels only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(viewModel, "lotteryWebView")
        webView.loadUrl(navArgs.url)

        // Observing with viewLifecycleOwner stops span delivery once the view is destroyed.
        viewModel.clickSpans.observe(viewLifecycleOwner,
                    LiveDataObserver { span ->
            LinkClickHandler.handleSpanClick(requireView(), span, false)
        })

        backButton.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView must not be used after destroy(). progressImageView is read null-safely
        // because onPageFinished may already have removed it from the view tree.
        webView.destroy()

        (progressImageView?.drawable as? AnimationDrawable)?.stop()
    }
}
