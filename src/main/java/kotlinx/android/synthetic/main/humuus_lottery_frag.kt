/*
 * The views of layout humuus_lottery_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_lottery_frag

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.solranor.imgs.R

val Fragment.backButton: ImageView get() = requireView().findViewById(R.id.backButton)
val Fragment.progressImageView: ImageView get() = requireView().findViewById(R.id.progressImageView)
val Fragment.progressViewContainer: FrameLayout get() = requireView().findViewById(R.id.progressViewContainer)
val Fragment.webView: WebView get() = requireView().findViewById(R.id.webView)
