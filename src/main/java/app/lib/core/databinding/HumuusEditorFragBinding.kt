package app.lib.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solranor.imgs.R

/** The view of layout humuus_editor_frag; the image and video editors look its views up by id. */
class HumuusEditorFragBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HumuusEditorFragBinding =
            HumuusEditorFragBinding(inflater.inflate(R.layout.humuus_editor_frag, parent, attachToParent))
    }
}
