/*
 * The views of layout humuus_refresh_recycler_view_without_toolbar_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_refresh_recycler_view_without_toolbar_frag

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solranor.imgs.R
import com.solranor.refreshloadmorelayout.RefreshLayout

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.refresher: RefreshLayout get() = requireView().findViewById(R.id.refresher)
