package app.listeners

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.solranor.imgs.R

/**
 * The track-selection clicks of ExoPlayer's own StyledPlayerControlView, moved here from
 * ClickActionListener (kind 0 there) and ClickHandler (kind 0 there). They reach the library's
 * private inner classes under decompiled names, which no API of the library exposes, and nothing in
 * the app creates them, so this file stays out of the build.
 */
class PlayerControlClicks private constructor(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    constructor(target: StyledPlayerControlView.b_2) : this(0, target)
    constructor(b: StyledPlayerControlView.j_2) : this(1, b)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val target = this.target as StyledPlayerControlView.b_2
                val trackSelector = target.`this$0$`.F0
                if (trackSelector != null) {
                    val builder = trackSelector.d().a()
                    for (i in target.a.indices) {
                        builder.c(target.a[i])
                    }
                    target.`this$0$`.F0!!.i(builder)
                }

                val controlView = target.`this$0$`
                controlView.w0.b[1] = controlView.resources.getString(R.string.exo_track_selection_auto)

                target.`this$0$`.y0.dismiss()
            }
            1 -> {
                val action = target as StyledPlayerControlView.j_2
                if (null != action.`this$0$`.F0) {
                    val parameters = action.`this$0$`.F0!!.d()
                    val builder = parameters.a()
                    for (tr in 0 until action!!.a.size) {
                        val rendererIndex = action.a[tr]
                        builder.c(rendererIndex)
                        builder.e(rendererIndex, true)
                    }
                    action.`this$0$`.F0!!.i(builder)
                    action.`this$0$`.y0.dismiss()
                }
            }
        }
    }
}
