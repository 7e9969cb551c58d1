/*
 * The views of layout humuus_editor_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_editor_frag

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.solranor.imgs.R
import com.solranor.media.edit.EditorLiveWindow

val Fragment.controllerContainer: View get() = requireView().findViewById(R.id.controllerContainer)
val Fragment.liveWindow: EditorLiveWindow get() = requireView().findViewById(R.id.liveWindow)
val Fragment.liveWindowContainer: View get() = requireView().findViewById(R.id.liveWindowContainer)
val Fragment.muteButton: View get() = requireView().findViewById(R.id.muteButton)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
