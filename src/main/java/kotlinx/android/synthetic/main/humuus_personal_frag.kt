/*
 * The views of layout humuus_personal_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_personal_frag

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.solranor.humuus.componet.BadgeView
import com.solranor.imgs.R

val Fragment.appbarLayout: AppBarLayout get() = requireView().findViewById(R.id.appbarLayout)
val Fragment.badgeView: BadgeView get() = requireView().findViewById(R.id.badgeView)
val Fragment.progressImageView: ImageView get() = requireView().findViewById(R.id.progressImageView)
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.toolbarTitle: TextView get() = requireView().findViewById(R.id.toolbarTitle)
val Fragment.pager: ViewPager2 get() = requireView().findViewById(R.id.pager)
