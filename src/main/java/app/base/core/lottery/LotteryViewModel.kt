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
 * The lottery page's JS bridge ("lotteryWebView"): a link the page opens comes out of [clickSpans]
 * as a span for the screen to handle.
 */
class LotteryViewModel : ViewModel() {
    private val mutableClickSpans = MutableLiveData<Resource<ClickableSpan>>()
    val clickSpans: LiveData<Resource<ClickableSpan>> = mutableClickSpans

    /** Called off the UI thread with a link as JSON ({type, value, params}). */
    @JavascriptInterface
    fun open(content: String) {
        val link = Http.GSON.fromJson(content, Link::class.java) ?: return
        mutableClickSpans.postValue(Resource(link.toPayload()))
    }
}
