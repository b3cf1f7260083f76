/*
 * Plays one remote MP4 video through ExoPlayer, bound to a PlayerView and a separate
 * PlayerControlView, and reports progress, loading and icon changes to a MediaView. initPlayer
 * must run first: it builds the player, wires the progress and controller-visibility callbacks and
 * decides whether playback starts. Until then pause, resume and stop do nothing and isPlaying
 * returns false; releasePlayer nulls the player, so initPlayer is needed again. useController
 * picks between the built-in controller and a tap-to-toggle overlay whose play icon this helper
 * shows and hides.
 */
package com.drareren.instastory.taskmediadetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.drareren.instastory.utils.AppPreferences;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class VideoPlayerHelper {

    private SimpleExoPlayer player;
    /**
     * Built once in the constructor and reused by every initPlayer call.
     */
    private ProgressiveMediaSource.Factory mediaSourceFactory;
    private boolean useController;
    private MediaView view;

    public VideoPlayerHelper(MediaView view) {
        this.view = view;
        // Every HTTP request for the media sends this fixed User-Agent header.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Linux; Android 8.0.0; Pixel 2 XL Build/OPD1.170816.004) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Mobile Safari/537.36");
        // Extractors factory that provides a single extractor
        mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory, () -> new Extractor[]{new Mp4Extractor()});
    }

    private void updateProgress(long position, long bufferedPosition) {
        // The remaining time is player.getDuration() minus the position, e.g. 30000 - 12000 = 18000. The
        // buffered position is not used.
        view.updateRemainTime(player.getDuration() - position);
    }

    private void onControlsVisibilityChanged(int visibility) {
        view.setMediaButtonsVisibility(visibility);
    }

    /**
     * The clicked view is not used. isPlaying() is false while buffering, so a tap then tries
     * resumePlayback, which does nothing until the player is READY.
     */
    private void togglePlayback(View view) {
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * stop() keeps the player object, unlike releasePlayer, but moves it to the idle state.
     * resumePlayback then does nothing because it requires STATE_READY.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
        }
    }

    public void initPlayer(Context context, PlayerView playerView, PlayerControlView controlView, FrameLayout frameLayout, Window activityWindow, Uri mediaUrl, boolean useController) {
        this.useController = useController;
        // Prepare the player with the source.
        ProgressiveMediaSource videoSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(mediaUrl));
        player = new SimpleExoPlayer.Builder(context, ExtractorsFactory.EMPTY).build();
        playerView.setUseController(useController);
        playerView.setPlayer(player);
        controlView.setPlayer(player);
        // Remaining time comes from the separate controlView's progress updates, not from
        // playerView's own controller.
        controlView.setProgressUpdateListener((position, bufferedPosition) -> {
            updateProgress(position, bufferedPosition);
        });
        playerView.setControllerVisibilityListener(visibility -> onControlsVisibilityChanged(visibility));

        // The source is set and prepared before playWhenReady is chosen, so the first READY report
        // sees the final play-when-ready value.
        player.setMediaSource(videoSource);
        player.prepare();
        // Plays with the controller or autoplay on. With the controller on, the overlay frame is
        // hidden. Without it, taps on the frame toggle playback.
        player.setPlayWhenReady(useController || AppPreferences.getInstance().isAutoPlayVideo());
        if (useController) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setOnClickListener(view -> togglePlayback(view));
        }
        player.addListener(new Player.EventListener() {
            @Override
            @SuppressLint("SwitchIntDef")
            public void onPlaybackStateChanged(int playbackState) {
                // Other states, such as idle, are ignored here.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        view.showLoading();
                        break;
                    case Player.STATE_READY:
                        view.hideLoading();
                        // In overlay mode with autoplay off, the player reaches READY paused and
                        // the play icon appears; a tap on the frame then resumes.
                        if (!useController && !player.getPlayWhenReady()) {
                            view.showPlayIcon();
                        }

                        // Keep-screen-on follows getPlayWhenReady() each time the ready state is reported. A
                        // null window skips this.
                        if (activityWindow != null) {
                            if (player.getPlayWhenReady()) {
                                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } else {
                                activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                        break;
                    case Player.STATE_ENDED:
                        if (activityWindow != null) {
                            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        // At the end the player goes idle. A later resume is ignored, so replaying
                        // needs a new initPlayer.
                        stopPlayback();
                        break;
                }
            }

        });
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @SuppressLint("WrongConstant")
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            // The play icon is only managed in overlay mode; with the controller on, the
            // controller shows play and pause itself.
            if (!useController) {
                view.showPlayIcon();
            }
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @SuppressLint("WrongConstant")
    public void resumePlayback() {
        // The call is ignored while buffering, idle or ended, and the play icon stays.
        if (player != null && player.getPlaybackState() == Player.STATE_READY) {
            player.setPlayWhenReady(true);
            if (!useController) {
                view.hidePlayIcon();
            }
        }
    }

}
