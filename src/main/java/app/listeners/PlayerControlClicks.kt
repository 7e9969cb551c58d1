package app.listeners

import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.solranor.imgs.R

/**
 * The track-selection clicks of ExoPlayer's own StyledPlayerControlView, moved here from
 * ClickActionListener (kind 0 there) and ClickHandler (kind 0 there), and its full-screen button
 * click, moved from PlayerClickListener (kind 0 there), and its settings list click, moved from
 * PanelClickListener (kind 0 there) and ClickListener (type 0 there). They reach the library's
 * private inner classes under decompiled names, which no API of the library exposes, and nothing in
 * the app creates them, so this file stays out of the build.
 */
class PlayerControlClicks private constructor(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    constructor(target: StyledPlayerControlView.b_2) : this(0, target)
    constructor(b: StyledPlayerControlView.j_2) : this(1, b)
    constructor(playerView: StyledPlayerControlView) : this(2, playerView)
    constructor(holder: StyledPlayerControlView.f_2) : this(3, holder)
    constructor(holder: StyledPlayerControlView.SettingViewHolder) : this(4, holder)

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
            2 -> {
                val playerView = target as StyledPlayerControlView
                // If either field is missing the click does nothing and d0 stays unchanged.
                if (playerView.c0 == null || playerView.K0 == null) {
                    return
                }
                // d0 is flipped first, so the icon, the description and the callback all see
                // the new value.
                playerView.d0 = !playerView.d0
                if (playerView.d0) {
                    playerView.K0.setImageDrawable(playerView.R)
                    playerView.K0.contentDescription = playerView.T
                } else {
                    playerView.K0.setImageDrawable(playerView.S)
                    playerView.K0.contentDescription = playerView.U
                }
                playerView.c0?.a(playerView.d0)
            }
            3 -> {
                val holder = target as StyledPlayerControlView.f_2
                val playerView = holder.`this$0`
                val position = holder.adapterPosition
                // Position 0 loads z0 and C0 into x0 before showing it, and position 1 shows
                // H0. Any other position dismisses y0. u0 is set before e(...) runs.
                if (position == 0) {
                    val adapter = playerView.x0
                    adapter.a = playerView.z0
                    adapter.b = playerView.C0
                    playerView.u0 = 0
                    playerView.e(adapter)
                } else if (position == 1) {
                    playerView.u0 = 1
                    playerView.e(playerView.H0)
                } else {
                    playerView.y0.dismiss()
                }
            }
            4 -> {
                val holder = target as StyledPlayerControlView.SettingViewHolder
                // Reads the holder's adapter position at click time rather than at bind time, so
                // the position reflects any moves since binding.
                StyledPlayerControlView.onSettingViewClicked(holder.`this$0`, holder.adapterPosition)
            }
        }
    }
}
