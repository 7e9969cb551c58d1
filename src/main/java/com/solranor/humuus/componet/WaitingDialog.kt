/*
 * A full-screen waiting dialog that cannot be cancelled. If its progress image is an animation
 * drawable, the animation starts once the activity is created and stops when the view is
 * destroyed.
 */
package com.solranor.humuus.componet

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solranor.imgs.R
import app.databinding.SimpleItemBinding

class WaitingDialog : FullScreenDialog() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<ImageView>(R.id.progressImageView) as ImageView)
            .drawable.also { if (it is AnimationDrawable) it.start() }
        // Back presses and outside taps cannot close it; only an explicit dismiss does.
        dialog?.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SimpleItemBinding.inflate(inflater, container, false).root

    override fun onDestroyView() {
        super.onDestroyView()
        (view?.findViewById<ImageView>(R.id.progressImageView) as ImageView)
            .drawable.also { if (it is AnimationDrawable) it.stop() }
    }
}
