/*
 * The views of layout humuus_filter_dialog by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_filter_dialog

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.solranor.imgs.R

val Fragment.filterBottomContent: LinearLayout get() = requireView().findViewById(R.id.filterBottomContent)
val Fragment.filterContent: FrameLayout get() = requireView().findViewById(R.id.filterContent)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.slider: Slider get() = requireView().findViewById(R.id.slider)
