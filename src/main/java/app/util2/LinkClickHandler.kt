/*
 * Routes taps on links in text views to an action: opening a URL, navigating to an in-app screen,
 * or launching a WeChat mini program. A TaggedClickableSpan carries attributes where t picks the
 * kind (url, page, minip) and v the target. Extra keys such as id, text, url, tag, path and mpt
 * are read per target, while a plain URLSpan just opens its URL. buildAccountLink produces markup
 * with t=page, v=account and an id, which comes back here as an account link. Some page targets
 * use the main controller from getMainNavController, others the controller found for the fragment
 * hosting the clicked view.
 */
package app.util2

import account.store.AccountRepository
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.RepositoryCloseableCache
import androidx.navigation.ActionOnlyNavDirections
import app.base.ui.Global2FriendDirections
import app.base.ui.MainActivityHolder
import app.base.ui.MediaProviderAction
import app.base.ui.PostDetailAction
import app.base.ui.SomeoneDetailAction
import app.base.ui.TopicPostPreviewAction
import app.base.ui.WebViewAction
import app.listeners.NavUtil
import app.text2.TaggedClickableSpan
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.solranor.imgs.R
import com.solranor.media.gallery.MediaRequest
import com.solranor.widgets.VerticalTextView
import gallery.LoadState
import java.io.UnsupportedEncodingException
import publish.PublisherRepository

object LinkClickHandler : VerticalTextView.OnLinkClickListener {
    val logger = Logger2("LinkHelper")

    /**
     * Forwards the text view's link callback, including its suppressed flag, to handleSpanClick.
     */
    override fun onLinkClick(view: VerticalTextView, link: ClickableSpan, suppressed: Boolean) {
        handleSpanClick(view, link, suppressed)
    }

    /**
     * Escapes only the < character in the name, so a name such as a<b becomes a&lt;b and cannot
     * open a tag inside the link text.
     */
    fun buildAccountLink(accountID: Long, name: String): String {
        return "<l t=\"page\" v=\"account\" id=\"$accountID\">${name.replace("<", "&lt;")}</l>"
    }

    /**
     * Starts a view intent for the URL from the fragment hosting the view, and only when
     * isIntentResolvable accepts it, so a URL no app can handle is ignored. findFragment throws
     * IllegalStateException when the view has no fragment.
     */
    fun openUrl(url: String, view: View) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val fragment = view.findFragment<Fragment>()
            val context = fragment.requireContext()
            if (isIntentResolvable(context, intent)) {
                fragment.startActivity(intent)
            }
        } catch (e: UnsupportedEncodingException) {
            Log.e(Logger2.appLogger.tag, e.message, e)
        }
    }

    /**
     * A suppressed click ignores tagged spans entirely but still opens a URLSpan. Unknown t or v
     * values fall through without effect.
     */
    fun handleSpanClick(view: View, span: ClickableSpan, suppressed: Boolean) {
        if (span is TaggedClickableSpan) {
            if (!suppressed) {
                val attrs: Map<String, Any?> = span.attributes
                val type = attrs["t"]
                val value = attrs["v"]
                if (type == "url") {
                    openUrl(value.toString(), view)
                } else if (type == "page") {
                    if (value == "account") {
                        // go to personal main or someone's main
                        val targetId = attrs["id"].toString().toLong()
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        navController.navigate(
                            if (targetId != AccountRepository.getPrimaryAccount()?.accountID) {
                                SomeoneDetailAction(targetId)
                            } else {
                                ActionOnlyNavDirections(R.id.humuusGlobal2PersonalDetailAction)
                            }
                        )
                    } else if (value == "account_edit") {
                        getMainNavController().navigate(R.id.humuusGlobal2PersonalSettingAction)
                    } else if (value == "member") {
                        getMainNavController().navigate(R.id.humuusGlobal2MemberCenterAction)
                    } else if (value == "favourite") {
                        // These settings-style targets go through NavUtil.navigateToAction with
                        // the hosting fragment's controller rather than calling navigate directly.
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2FavoritePostPreviewAction,
                            navController
                        )
                    } else if (value == "setting") {
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2HomeSettingAction,
                            navController
                        )
                    } else if (value == "account_security") {
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2SecuritySettingAction,
                            navController
                        )
                    } else if (value == "notification") {
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2NotificationSettingAction,
                            navController
                        )
                    } else if (value == "privacy") {
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2PrivacySettingAction,
                            navController
                        )
                    } else if (value == "mark") {
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        NavUtil.navigateToAction(
                            R.id.humuusGlobal2MarkedPostPreviewAction,
                            navController
                        )
                    } else if (value == "publish") {
                        val location = attrs["text"]
                        // When the link supplies text, it is stored as lastLocation on a cached
                        // PublisherRepository if one exists, before the media picker opens.
                        if (location != null) {
                            val repository = RepositoryCloseableCache.getCachedRepository(
                                PublisherRepository::class, null
                            ) as? PublisherRepository
                            repository?.lastLocation = location.toString()
                        }
                        val request = MediaRequest(
                            LoadState.PendingState, 0, 9, 1, 9, 0, true, 0, 0, false, false, true, 0, 0, 0, false
                        )
                        val action = MediaProviderAction(request)
                        getMainNavController().navigate(action)
                    } else if (value == "post") {
                        // The id is passed through as a string, so it is not parsed or checked
                        // here.
                        val postURI = attrs["id"].toString()
                        val action = PostDetailAction(postURI)
                        getMainNavController().navigate(action)
                    } else if (value == "topic") {
                        val hashTag = attrs["id"].toString()
                        val action = TopicPostPreviewAction(hashTag)
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        navController.navigate(action)
                    } else if (value == "credential") {
                        val action = ActionOnlyNavDirections(R.id.humuusGlobal2CredentialListAction)
                        getMainNavController().navigate(action)
                    } else if (value == "webview") {
                        val target = attrs["url"].toString()
                        val action = WebViewAction(target)
                        getMainNavController().navigate(action)
                    } else if (value == "contact") {
                        val tag = attrs["tag"].toString()
                        // following maps to 1, follower maps to 0, and any other tag, including a
                        // missing one, maps to 2.
                        val friendRequester = if (tag == "following") 1 else if (tag != "follower") 2 else 0
                        val fragment = view.findFragment<Fragment>()
                        val navController = findNavController2(fragment)
                        navController.navigate(Global2FriendDirections(friendRequester))
                    }
                } else if (type == "minip") {
                    // The request is sent only when ensureWechatInstalled passes and both the main
                    // activity and its WeChat API are present.
                    if (ensureWechatInstalled()) {
                        val miniProgramReq = WXLaunchMiniProgram.Req()
                        val path = attrs["path"]
                        val miniProgramType: String? = attrs["mpt"]?.toString()
                        // A missing mpt gives type 0, while a non-numeric one makes toInt throw. A
                        // missing path is sent as an empty string.
                        val miniProTypInt = if (miniProgramType != null) miniProgramType.toInt() else 0
                        // v carries the mini program's user name.
                        miniProgramReq.userName = value.toString()
                        miniProgramReq.path = path?.toString() ?: ""
                        miniProgramReq.miniprogramType = miniProTypInt
                        MainActivityHolder.mainActivity?.wxApi?.sendReq(miniProgramReq)
                    }
                }
            }
        } else if (span is URLSpan) {
            // Plain URL spans take the same openUrl path as tagged url links.
            val url = span.url
            openUrl(url, view)
        }
    }
}
