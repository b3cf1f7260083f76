package com.drareren.instastory.taskigtvtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.a2.l;
import com.google.android.exoplayer2.e1;
import com.google.android.exoplayer2.g1;
import com.google.android.exoplayer2.h1;
import com.google.android.exoplayer2.r1;
import com.google.android.exoplayer2.source.d0;
import com.google.android.exoplayer2.source.l0;
import com.google.android.exoplayer2.t1;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.s;
import com.google.android.exoplayer2.w0;
import com.google.android.exoplayer2.y1.j;
import com.google.android.exoplayer2.y1.j0.k;

import java.util.List;

public class IgtvPlayerHelper {

    private IGTVToolView listener;
    private r1 player;

    private d0.b_2 mediaSourceFactory;

    /**
     * Builds the media source factory once; every setupPlayer call reuses it together with
     * IgtvExtractorsFactory.INSTANCE.
     */
    public IgtvPlayerHelper(IGTVToolView listener) {
        this.listener = listener;
        s defaultDataSourceFactory = new s("Mozilla/5.0 (Linux; Android 8.0.0; Pixel 2 XL Build/OPD1.170816.004) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Mobile Safari/537.36");
        mediaSourceFactory = new d0.b_2(defaultDataSourceFactory, IgtvExtractorsFactory.INSTANCE);
    }

    /**
     * Shows F() minus the current position. For example, with F() at 90000 and a position of
     * 30000, updateRemainTime receives 60000.
     */
    private void onPlaybackProgress(long position, long bufferedPosition) {
        listener.updateRemainTime(player.F() - position);
    }

    // Extractors handed to the media source factory.
    static j[] createExtractors() {
        return new j[]{new k()};
    }

    /**
     * Does nothing when no player exists, including after releasePlayer has run.
     */
    public void stopPlayback() {
        if (player != null) {
            player.r();
            player.r0(false);
        }
    }

    /**
     * Creates a new player on every call and attaches it to both views and the progress listener.
     * The given window receives the keep-screen-on changes.
     */
    public void setupPlayer(Context context, PlayerView exoPlayerView,
                            PlayerControlView playerControlView, Window window,
                            Uri uri) {

        final d0 mediaSource = mediaSourceFactory
                .a(w0.b(uri));

        player = new r1.b_2(context).w();
        exoPlayerView.setPlayer(player);

        playerControlView.setPlayer(player);
        playerControlView.setProgressUpdateListener((position, bufferedPosition) -> onPlaybackProgress(position, bufferedPosition));

        player.Q0(mediaSource);
        player.d0();

        player.r0(true);

        player.m0(new h1.a_2() {
            // FLAG_KEEP_SCREEN_ON stays set only while ready with playWhenReady true. Buffering
            // leaves the flag as it is, and the ended state clears it before stopping.
            @Override
            public void D(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 3: // ready
                        listener.hideProgress();
                        if (playWhenReady) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        break;
                    case 2: // buffering
                        listener.showProgress();
                        break;

                    case 4: // ended
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        stopPlayback();
                        break;
                }
            }

            // Only D drives the UI; these remaining callbacks either forward to g1 or are empty.
            @Override
            public void A(h1 player, h1.b_2 events) {
                g1.a(this, player, events);
            }

            @Override
            public void C(boolean isLoading) {
                g1.c(this, isLoading);
            }

            @Override
            public void G(t1 timeline, Object manifest, int reason) {

            }

            @Override
            public void H(w0 mediaItem, int reason) {
                g1.g(this, mediaItem, reason);
            }

            @Override
            public void N(boolean playWhenReady, int playbackState) {
                g1.h(this, playWhenReady, playbackState);
            }

            @Override
            public void P(l0 trackGroups, l trackSelections) {

            }

            @Override
            public void Q0(int repeatMode) {

            }

            @Override
            public void S(boolean shuffleModeEnabled) {
                g1.b(this, shuffleModeEnabled);
            }

            @Override
            public void X(boolean isPlaying) {
                g1.e(this, isPlaying);
            }

            @Override
            public void d(e1 playbackParameters) {

            }

            @Override
            public void e(int repeatMode) {
                g1.k(this, repeatMode);
            }

            @Override
            public void f(boolean shuffleModeEnabled) {

            }

            @Override
            public void g(int reason) {

            }

            @Override
            public void k(List cues) {
                g1.r(this, cues);
            }

            @Override
            public void m(ExoPlaybackException error) {

            }

            @Override
            public void p(boolean isLoading) {
                g1.d(this, isLoading);
            }

            @Override
            public void q() {

            }

            @Override
            public void s(t1 timeline, int reason) {
                g1.s(this, timeline, reason);
            }

            @Override
            public void u(int reason) {
                g1.j(this, reason);
            }

            @Override
            public void z(boolean isPlaying) {

            }
        });
    }

    /**
     * Uses the same null guard as stopPlayback, so pausing after release does nothing.
     */
    @SuppressLint("WrongConstant")
    public void pausePlayback() {
        if (player != null) {
            player.r0(false);
        }
    }

    /**
     * Nulling the field turns later stop, pause and release calls into no-ops, so M0 runs at most
     * once per player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.M0();
            player = null;
        }
    }


}
