package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/**
 * The clicks of ExoPlayer's own StyledPlayerControlView and its layout manager (OverlayHost),
 * moved here from PlayerClickListener (kind 0 there), ClickListener (type 0 there),
 * ActionClickListener (type 0 there) and PanelClickListener (kind 0 there). They reach the library's private members under decompiled
 * names, which no API of the library exposes, and nothing in the app creates them, so this file
 * stays out of the build.
 */
public final class PlayerControlLayoutClicks implements View.OnClickListener {
        public final int kind;
        public final Object target;

        @Override
        public final void onClick(View v) {
            switch (kind) {
                case 0:
                    StyledPlayerControlView playerView = (StyledPlayerControlView) target;
                    // If either field is missing the click does nothing and d0 stays unchanged.
                    if (playerView.c0 == null || playerView.K0 == null) {
                        return;
                    }
                    // d0 is flipped first, so the icon, the description and the callback all see
                    // the new value.
                    playerView.d0 = !playerView.d0;
                    if (playerView.d0) {
                        playerView.K0.setImageDrawable(com.solranor.imgs.R);
                        playerView.K0.setContentDescription(playerView.T);
                    } else {
                        playerView.K0.setImageDrawable(playerView.S);
                        playerView.K0.setContentDescription(playerView.U);
                    }

                    if (playerView.c0 != null) {
                        playerView.c0.a(playerView.d0);
                    }
                    return;
                case 1: {
                    final StyledPlayerControlView.SettingViewHolder holder = (StyledPlayerControlView.SettingViewHolder) target;
                    // Reads the holder's adapter position at click time rather than at bind time,
                    // so the position reflects any moves since binding.
                    StyledPlayerControlView.onSettingViewClicked(holder.this$0, holder.getAdapterPosition());
                    return;
                }
                case 3:
                    StyledPlayerControlView.f_2 holder = (StyledPlayerControlView.f_2) target;
                    StyledPlayerControlView playerView = holder.this$0;
                    int position = holder.getAdapterPosition();
                    // Position 0 loads z0 and C0 into x0 before showing it, and position 1 shows
                    // H0. Any other position dismisses y0. u0 is set before e(...) runs.
                    if (position == 0) {
                        StyledPlayerControlView.i_2 adapter = playerView.x0;
                        adapter.a = playerView.z0;
                        adapter.b = playerView.C0;
                        playerView.u0 = 0;
                        playerView.e(adapter);
                    } else if (position == 1) {
                        playerView.u0 = 1;
                        playerView.e(playerView.H0);
                    } else {
                        playerView.y0.dismiss();
                    }
                    return;
                default:
                    OverlayHost.handleClick((OverlayHost) target, v);
            }
        }

        public PlayerControlLayoutClicks(StyledPlayerControlView playerView) {
            this.kind = 0;
            this.target = playerView;
        }

        public PlayerControlLayoutClicks(StyledPlayerControlView.SettingViewHolder holder) {
            this.kind = 1;
            this.target = holder;
        }

        public PlayerControlLayoutClicks(StyledPlayerControlView.f_2 holder) {
            this.kind = 3;
            this.target = holder;
        }

        public PlayerControlLayoutClicks(OverlayHost owner) {
            this.kind = 2;
            this.target = owner;
        }
}
