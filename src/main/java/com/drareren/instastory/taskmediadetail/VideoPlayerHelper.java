package com.drareren.instastory.taskmediadetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.h1;
import com.google.android.exoplayer2.r1;
import com.google.android.exoplayer2.source.d0;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.exoplayer2.w0;
import com.google.android.exoplayer2.y1.j;
import com.google.android.exoplayer2.y1.j0.k;
import com.google.android.exoplayer2.y1.o;

/**
 * Wraps one player for a MediaView. Playback calls before initPlayer, or after releasePlayer, do
 * nothing because player is null.
 */
public class VideoPlayerHelper {

    private r1 player;
    private d0.b_2 mediaSourceFactory;
    private boolean useController;
    private MediaView view;

    public VideoPlayerHelper(MediaView view) {
        this.view = view;
        // Every media request sends this fixed browser user agent string.
        s dataSourceFactory = new s("Mozilla/5.0 (Linux; Android 8.0.0; Pixel 2 XL Build/OPD1.170816.004) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Mobile Safari/537.36");
        // Extractors factory that provides a single extractor
        mediaSourceFactory = new d0.b_2(dataSourceFactory, () -> new j[]{new k()});
    }

    private void updateProgress(long position, long bufferedPosition) {
        // The remaining time is player.F() minus the position, e.g. 30000 - 12000 = 18000. The
        // buffered position is not used.
        view.updateRemainTime(player.F() - position);
    }

    private void onControlsVisibilityChanged(int visibility) {
        view.setMediaButtonsVisibility(visibility);
    }

    /**
     * Used only without the controller, as the click handler of the overlay frame.
     */
    private void togglePlayback(View view) {
        if (isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.r();
            player.r0(false);
        }
    }

    /**
     * Each call builds a new player and overwrites the field. releasePlayer only ever releases the
     * most recent one.
     */
    public void initPlayer(Context context, PlayerView styledPlayerView, PlayerControlView controlView, FrameLayout frameLayout, Window activityWindow, Uri mediaUrl, boolean useController) {
        this.useController = useController;
        // Prepare the player with the source.
        d0 videoSource = mediaSourceFactory.a(w0.b(mediaUrl));
        player = new r1.b_2(context, o.a).w();
        styledPlayerView.setUseController(useController);
        styledPlayerView.setPlayer(player);
        controlView.setPlayer(player);
        controlView.setProgressUpdateListener((position, bufferedPosition) -> {
            updateProgress(position, bufferedPosition);
        });
        styledPlayerView.setControllerVisibilityListener(visibility -> onControlsVisibilityChanged(visibility));

        player.Q0(videoSource);
        player.d0();
        // r0 gets the same flag as the controller. With the controller on, the overlay frame is
        // hidden. Without it, taps on the frame toggle playback.
        player.r0(useController);
        if (useController) {
            frameLayout.setVisibility(View.GONE);
        } else {
            frameLayout.setOnClickListener(view -> togglePlayback(view));
        }
        player.m0(new h1.a_2() {
            @Override
            @SuppressLint("SwitchIntDef")
            public void u(int playbackState) {
                switch (playbackState) {
                    case 2: // buffering
                        view.showLoading();
                        break;
                    case 3: // ready
                        view.hideLoading();
                        if (!useController) {
                            view.showPlayIcon();
                        }

                        // Keep-screen-on follows h0() each time the ready state is reported. A
                        // null window skips this.
                        if (activityWindow != null) {
                            if (player.h0()) {
                                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            } else {
                                activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        }
                        break;
                    case 4: // ended
                        // Keep-screen-on is cleared before stopPlayback when playback ends.
                        if (activityWindow != null) {
                            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        stopPlayback();
                        break;
                }
            }

        });
    }

    public boolean isPlaying() {
        return player != null && player.v0();
    }

    /**
     * The play icon is shown only in overlay mode, where no controller draws its own.
     */
    @SuppressLint("WrongConstant")
    public void pausePlayback() {
        if (player != null) {
            player.r0(false);
            if (!useController) {
                view.showPlayIcon();
            }
        }
    }

    /**
     * Nulling the field turns later calls into no-ops and lets initPlayer start fresh.
     */
    public void releasePlayer() {
        if (player != null) {
            player.M0();
            player = null;
        }
    }

    /**
     * Does nothing unless the state is 3, so a tap while buffering (2) or after the end (4) is
     * ignored.
     */
    @SuppressLint("WrongConstant")
    public void resumePlayback() {
        // 3: player is ready
        if (player != null && player.b0() == 3) {
            player.r0(true);
            if (!useController) {
                view.hidePlayIcon();
            }
        }
    }

}
