package app.base.core.lottery

import android.text.style.ClickableSpan
import android.webkit.JavascriptInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.Http
import app.model.Link
import com.solranor.humuus.Resource

/**
 * The lottery page's JS bridge ("lotteryWebView"): a link that a page of the app's own host opens
 * comes out of [clickSpans] as a span for the screen to handle.
 */
class LotteryViewModel : ViewModel() {
    private val mutableClickSpans = MutableLiveData<Resource<ClickableSpan>>()
    val clickSpans: LiveData<Resource<ClickableSpan>> = mutableClickSpans

    /** Set by the screen as each page starts: whether the page is of the app's own host. */
    @Volatile
    var isTrustedHost = false

    /** Called off the UI thread with a link as JSON ({type, value, params}); ignored unless [isTrustedHost]. */
    @JavascriptInterface
    fun open(content: String) {
        if (!isTrustedHost) return
        val link = Http.GSON.fromJson(content, Link::class.java) ?: return
        mutableClickSpans.postValue(Resource(link.toPayload()))
    }
}
