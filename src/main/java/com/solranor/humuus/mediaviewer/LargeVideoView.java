package com.solranor.humuus.mediaviewer;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.solranor.humuus.componet.HumuusImageButton;
import com.solranor.humuus.componet.ToolbarMenuClickListener;
import com.solranor.imgs.R;

import app.account.ClickHandler;

import app.stream.EncryptedVideoSource;
import app.stream.PositionUpdater;

import app.model.VideoBo;
import app.model.MediaRef;

import app.util2.DateFormatter;
import app.util2.Logger2;

import app.listeners.PanelClickListener;
import app.listeners.ClickListener;

/**
 * Video page with a cover image, a play button and a bottom controller that auto-hides. The player
 * view is built lazily and discarded on stop.
 */
public class LargeVideoView extends FrameLayout implements Player.EventListener, SeekBar.OnSeekBarChangeListener {

   public WindowInsetsGetter windowInsetsGetter;

   public interface WindowInsetsGetter {

   }

   private final Logger2 logger = new Logger2("LargeVideoView");
   public static final int DEFAULT_FLAG = 0;

   public Fragment fragment;
   public final ImageView coverView;
   public final HumuusImageButton bigPlayButton;
   public final ProgressBar loadingIndicator;
   public final AppCompatSeekBar seekBar;
   public final TextView currentTimeLabel;
   public final TextView durationLabel;
   public final HumuusImageButton playPauseButton;
   public final View bottomController;
   public final View controllerContainer;

   public HumuusVideoView videoView;
   public MediaRef<VideoBo> videoSource;

   public boolean seeking = false;
   public boolean cacheEnabled;
   public boolean muted;
   public boolean looping;
   public boolean autoPlay;

   public LargeVideoView(@NonNull Context context) {
      super(context, null, 0);

      LayoutInflater.from(context).inflate(R.layout.humuus_include_video_control, this, true);

      coverView = findViewById(R.id.coverView);
      bigPlayButton = findViewById(R.id.bigPlayButton);
      loadingIndicator = findViewById(R.id.indicator);

      bottomController = findViewById(R.id.bottomController);
      playPauseButton = findViewById(R.id.playPauseButton);
      seekBar = findViewById(R.id.seekBar);
      currentTimeLabel = findViewById(R.id.currentTimeLabel);
      durationLabel = findViewById(R.id.durationLabel);

      controllerContainer = findViewById(R.id.controllerContainer);

      bigPlayButton.setOnClickListener(new PanelClickListener(this));

      playPauseButton.setOnClickListener(new ClickListener(this));

      seekBar.setOnSeekBarChangeListener(this);
   }

   @Override public void onIsPlayingChanged(boolean isPlaying) {
      playPauseButton.setSelected(isPlaying);
   }

   public void setControlsVisible(boolean visible) {
      controllerContainer.setVisibility(visible ? GONE : VISIBLE);
   }

   public final void resetControls() {
      coverView.setVisibility(VISIBLE);
      // With autoPlay the big play button stays hidden, since playback is expected to start
      // without a tap.
      bigPlayButton.setVisibility(autoPlay ? GONE : VISIBLE);
      loadingIndicator.setVisibility(GONE);
      updateBottomController(false);
   }

   public void startPlayback() {
      // The player view is built once per start/stop cycle. videoSource must be set by the time
      // the first call is made.
      if (videoView == null) {
         long duration = videoSource.getInfo().getDuration();
         // The duration is narrowed to int for the seek bar range; values above Integer.MAX_VALUE
         // wrap.
         seekBar.setMax((int) duration);
         durationLabel.setText(DateFormatter.formatDuration(duration));

         videoView = new HumuusVideoView(getContext());
         videoView.setSource(new EncryptedVideoSource(videoSource));
         videoView.setCache(cacheEnabled);
         videoView.setMute(muted);
         videoView.setLoop(looping);
         videoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
         videoView.setListener(this);
         videoView.setPositionBlock(new PositionUpdater(this));
         // Index 0 puts the video beneath the cover, the buttons and the controller.
         addView(videoView, 0);
      }
      videoView.preparePlayer();
      bigPlayButton.setVisibility(GONE);
      controllerContainer.setOnClickListener(new ClickHandler(this));
   }

   public void stopPlayback() {
      // Controls are restored before release, so the cover shows again at once. The next start
      // rebuilds the view and re-reads the duration.
      resetControls();
      if (videoView != null) {
         videoView.releasePlayer();
         removeView(videoView);
         videoView = null;
      }
   }

   public class HideBottomRunnable implements Runnable {

      @Override public void run() {
         bottomController.setVisibility(GONE);
      }
   }

   public final Runnable hideBottomRunnable = new HideBottomRunnable();

   public final void updateBottomController(boolean show) {
      // Any pending hide is dropped first, so only the latest call decides when the controller
      // goes away.
      removeCallbacks(hideBottomRunnable);
      if (show) {
         bottomController.setVisibility(VISIBLE);
         // The controller stays for 3000 ms after the last interaction.
         postDelayed(hideBottomRunnable, 3000);
      } else {
         // Hiding is posted rather than done at once, so it runs on the next message loop turn.
         post(hideBottomRunnable);
      }
   }

   @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);

      if (windowInsetsGetter != null) {
         // Only a ToolbarMenuClickListener whose target is a MediaViewerPage is accepted.
         // Any other getter throws ClassCastException here.
         Rect padding = ((MediaViewerPage) ((ToolbarMenuClickListener) windowInsetsGetter).target).windowInsets;
         if (padding != null) {
            // Insets are applied on every layout, so rotation changes are picked up. Top padding
            // is always 0.
            bottomController.setPadding(padding.left, 0, padding.right, padding.bottom);
         }
      }
   }

   @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags update the label here.
      if (fromUser) {
         currentTimeLabel.setText(DateFormatter.formatDuration(progress));
         updateBottomController(true);
      }
   }

   @Override public void onStartTrackingTouch(SeekBar seekBar) {
      seeking = true;
      updateBottomController(true);
   }

   @Override public void onStopTrackingTouch(SeekBar seekBar) {
      videoView.getPlayer().seekTo(seekBar.getProgress());
      seeking = false;
      updateBottomController(true);
   }

   @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      if (videoView != null) {
         SimpleExoPlayer exoPlayer = videoView.getPlayer();
         if (exoPlayer != null) {
            if (hasWindowFocus && !exoPlayer.isPlaying() && autoPlay) {
               exoPlayer.setPlayWhenReady(true);
            } else if (!hasWindowFocus && exoPlayer.getPlayWhenReady()) {
               exoPlayer.setPlayWhenReady(false);
            }
         }
      }
   }

   @Override public void onPlaybackStateChanged(int playbackState) {
      switch (playbackState) {
         case 3: // ready
            coverView.setVisibility(GONE);
            break;
         case 2: // buffering
            loadingIndicator.setVisibility(VISIBLE);
            break;
         case 4: // ended
            SimpleExoPlayer player = videoView.getPlayer();
            if (player != null) {
               player.setPlayWhenReady(false);
               player.seekTo(0);
            }
            bigPlayButton.setVisibility(VISIBLE);
            break;
      }
      // The loading indicator is visible only while in state 2; every other state hides it.
      if (playbackState != 2) {
         loadingIndicator.setVisibility(GONE);
      }
   }

   public void setFragment(@NonNull Fragment fragment) {
      this.fragment = fragment;
   }

   @Override public void setOnLongClickListener(@Nullable OnLongClickListener l) {
      // The container only gets the listener if it is visible at the time of the call. The frame
      // always gets it.
      if (controllerContainer.getVisibility() == VISIBLE) {
         controllerContainer.setOnLongClickListener(l);
      }
      super.setOnLongClickListener(l);
   }

   public void setWindowInsetsGetter(WindowInsetsGetter windowInsetsGetter) {
      this.windowInsetsGetter = windowInsetsGetter;
   }
}
