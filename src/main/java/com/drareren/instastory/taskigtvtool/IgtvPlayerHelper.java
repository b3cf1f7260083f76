/*
 * Plays one progressive video from a URI with ExoPlayer and reports its state to an IGTVToolView.
 * The constructor builds a ProgressiveMediaSource factory over an HTTP data source. setupPlayer
 * then builds a new SimpleExoPlayer, attaches it to the given PlayerView and PlayerControlView,
 * prepares it and starts playback. Progress ticks from the control view feed onPlaybackProgress,
 * which pushes the remaining time to the listener. A player listener maps buffering, ready and
 * ended states to progress indicator calls and to the window's keep-screen-on flag. stopPlayback,
 * pausePlayback and releasePlayer act on the shared player field and do nothing while it is null,
 * before setupPlayer and after releasePlayer.
 */
package com.drareren.instastory.taskigtvtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

import java.util.List;

public class IgtvPlayerHelper {

    /**
     * Receives progress indicator and remaining-time updates; it is set once in the constructor.
     */
    private IGTVToolView listener;
    /**
     * Null until setupPlayer runs and null again after releasePlayer; each setupPlayer call
     * assigns a newly built player.
     */
    private SimpleExoPlayer player;

    private ProgressiveMediaSource.Factory mediaSourceFactory;

    /**
     * Builds the media source factory once; every setupPlayer call reuses it together with
     * MediaExtractorsFactory.instance.
     */
    public IgtvPlayerHelper(IGTVToolView listener) {
        this.listener = listener;
        // Every HTTP request made for the media carries this fixed User-Agent string.
        DefaultHttpDataSourceFactory defaultDataSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Linux; Android 8.0.0; Pixel 2 XL Build/OPD1.170816.004) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Mobile Safari/537.36");
        mediaSourceFactory = new ProgressiveMediaSource.Factory(defaultDataSourceFactory, MediaExtractorsFactory.instance);
    }

    /**
     * Shows getDuration() minus the current position. For example, with getDuration() at 90000
     * and a position of 30000, updateRemainTime receives 60000.
     */
    private void onPlaybackProgress(long position, long bufferedPosition) {
        // bufferedPosition is ignored; only the playback position enters the calculation.
        listener.updateRemainTime(player.getDuration() - position);
    }

    // Extractors handed to the media source factory.
    public static Extractor[] createExtractors() {
        // A fresh Mp4Extractor is created on each call, and it is the only extractor in the array,
        // so progressive sources built with it are parsed only as MP4.
        return new Extractor[]{new Mp4Extractor()};
    }

    /**
     * Stops loading and playback, then clears playWhenReady so the player does not resume by
     * itself; the instance is kept until releasePlayer.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
        }
    }

    public void setupPlayer(Context context, PlayerView exoPlayerView,
                            PlayerControlView playerControlView, Window window,
                            Uri uri) {

        // The URI is wrapped in a MediaItem, and the factory's HTTP data source and extractors
        // decide how it is fetched and parsed.
        final ProgressiveMediaSource mediaSource = mediaSourceFactory
                .createMediaSource(MediaItem.fromUri(uri));

        player = new SimpleExoPlayer.Builder(context).build();
        // The surface view and the control view below are bound to this same instance, so the
        // controls drive the video that is shown.
        exoPlayerView.setPlayer(player);

        playerControlView.setPlayer(player);
        // The remaining time is refreshed on the control view's own progress schedule rather than
        // by a separate timer.
        playerControlView.setProgressUpdateListener((position, bufferedPosition) -> onPlaybackProgress(position, bufferedPosition));

        player.setMediaSource(mediaSource);
        // prepare starts loading, and playWhenReady set just after makes playback begin as soon as
        // the state reaches READY.
        player.prepare();

        player.setPlayWhenReady(true);

        // BUFFERING shows the progress indicator, READY hides it and sets or clears keep-screen-on
        // from playWhenReady, and ENDED clears keep-screen-on and stops the player; STATE_IDLE
        // matches no case and has no effect.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        listener.hideProgress();
                        // The screen stays on only while a ready player is also set to play, so a
                        // paused but ready video lets the display sleep.
                        if (playWhenReady) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        listener.showProgress();
                        break;

                    case Player.STATE_ENDED:
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        // stopPlayback moves the player to idle and clears playWhenReady, so the
                        // ended video stays stopped until it is prepared again.
                        stopPlayback();
                        break;
                }
            }

            // Only onPlayerStateChanged drives the UI; the others forward to the defaults or are empty.
            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.EventListener.super.onEvents(player, events);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
                Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, playbackState);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onStaticMetadataChanged(List metadataList) {
                Player.EventListener.super.onStaticMetadataChanged(metadataList);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.EventListener.super.onPlaybackStateChanged(state);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }
        });
    }

    /**
     * Pausing only clears playWhenReady, so the position and buffered data are kept; the state
     * callback then takes the READY branch and clears keep-screen-on.
     */
    @SuppressLint("WrongConstant")
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Nulling the field turns later stop, pause and release calls into no-ops, so
     * release() runs at most once per player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


}
