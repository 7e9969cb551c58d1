package com.solranor.humuus.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solranor.imgs.R

/** The view of layout humuus_images_edit_frag; the multi-image editor looks its views up by id. */
class HumuusImagesEditFragBinding private constructor(val root: View) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HumuusImagesEditFragBinding =
            HumuusImagesEditFragBinding(inflater.inflate(R.layout.humuus_images_edit_frag, parent, attachToParent))
    }
}
