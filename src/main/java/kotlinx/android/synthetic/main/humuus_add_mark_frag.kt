/*
 * The views of layout humuus_add_mark_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_add_mark_frag

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.componet.tag.TagContainer
import com.solranor.imgs.R
import com.solranor.verticalwidget.VerticalTextAppearanceView

val Fragment.addMarkWarningView: VerticalTextAppearanceView get() = requireView().findViewById(R.id.addMarkWarningView)
val Fragment.tagContainer: TagContainer get() = requireView().findViewById(R.id.tagContainer)
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
