package app.core.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solranor.imgs.R

/** The view of layout humuus_size_edit_frag; the size editor looks its views up by id. */
class SizeEditFragBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SizeEditFragBinding =
            SizeEditFragBinding(inflater.inflate(R.layout.humuus_size_edit_frag, parent, attachToParent))
    }
}
