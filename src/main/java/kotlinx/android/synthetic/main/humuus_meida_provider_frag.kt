/*
 * The views of layout humuus_meida_provider_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_meida_provider_frag

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.solranor.imgs.R

val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
