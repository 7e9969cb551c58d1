/*
 * The views of layout humuus_personal_setting_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_personal_setting_frag

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.solranor.imgs.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
