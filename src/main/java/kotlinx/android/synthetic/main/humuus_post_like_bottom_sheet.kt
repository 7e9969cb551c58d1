/*
 * The views of layout humuus_post_like_bottom_sheet by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_post_like_bottom_sheet

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solranor.imgs.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
