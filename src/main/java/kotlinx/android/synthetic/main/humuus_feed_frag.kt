/*
 * The views of layout humuus_feed_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_feed_frag

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import androidx.core.widget.ContentLoadingProgressBar
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout
import com.solranor.verticalwidget.VerticalMaterialButton

val Fragment.newPostButton: VerticalMaterialButton get() = requireView().findViewById(R.id.newPostButton)
val Fragment.progressBar: ContentLoadingProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.refreshLayout: RefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
