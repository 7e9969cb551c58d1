/*
 * The views of layout humuus_images_edit_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_images_edit_frag

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import com.solranor.imgs.R
import com.solranor.media.edit.EditorLiveWindow

val Fragment.liveWindow: EditorLiveWindow get() = requireView().findViewById(R.id.liveWindow)
val Fragment.liveWindowContainer: View get() = requireView().findViewById(R.id.liveWindowContainer)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.slider: Slider get() = requireView().findViewById(R.id.slider)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
