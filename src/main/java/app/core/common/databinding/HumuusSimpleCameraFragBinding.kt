package app.core.common.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solranor.imgs.R

/** The view of layout humuus_simple_camera_frag; the camera page looks its views up by id. */
class HumuusSimpleCameraFragBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HumuusSimpleCameraFragBinding =
            HumuusSimpleCameraFragBinding(inflater.inflate(R.layout.humuus_simple_camera_frag, parent, attachToParent))
    }
}
