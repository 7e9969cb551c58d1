/*
 * The views of layout humuus_camera_frag by id, as the removed kotlinx.android.synthetic plugin generated them
 * for a Fragment: each looks its view up in the fragment's view.
 */
package kotlinx.android.synthetic.main.humuus_camera_frag

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.otaliastudios.cameraview.CameraView
import com.solranor.humuus.componet.HumuusImageButton
import com.solranor.humuus.componet.RecordVideoProgressBar
import com.solranor.imgs.R

/**
 * Each getter calls requireView on every read, so it throws IllegalStateException when the
 * fragment has no view, and repeats the findViewById search each time.
 */
val Fragment.bottomContainer: RelativeLayout get() = requireView().findViewById(R.id.bottomContainer)
val Fragment.cameraContent: View get() = requireView().findViewById(R.id.cameraContent)
val Fragment.cameraSwitcher: HumuusImageButton get() = requireView().findViewById(R.id.cameraSwitcher)
val Fragment.filterSwitcher: HumuusImageButton get() = requireView().findViewById(R.id.filterSwitcher)
val Fragment.flashSwitcher: HumuusImageButton get() = requireView().findViewById(R.id.flashSwitcher)
/**
 * Shares its name with liveWindow in humuus_editor_frag but is typed CameraView; the imported
 * package decides which one a fragment sees.
 */
val Fragment.liveWindow: CameraView get() = requireView().findViewById(R.id.liveWindow)
/**
 * findViewById takes its type from the property, so a view of another class at this id fails with
 * ClassCastException on the first read.
 */
val Fragment.progressBar: RecordVideoProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.recordButton: HumuusImageButton get() = requireView().findViewById(R.id.recordButton)
val Fragment.revertButton: HumuusImageButton get() = requireView().findViewById(R.id.revertButton)
/**
 * toolbar also appears in humuus_add_mark_frag, humuus_feed_frag and humuus_personal_frag; only
 * the import tells them apart.
 */
val Fragment.toolbar: MaterialToolbar get() = requireView().findViewById(R.id.toolbar)
