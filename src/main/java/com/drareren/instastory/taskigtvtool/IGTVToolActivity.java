/*
 * Screen for a single pasted link. The link button checks that the text starts with a /tv/ or
 * /reel/ address and asks IGTVToolPresenter to resolve it. The presenter calls back through
 * IGTVToolView to show progress, play the result and reveal the download button. playVideo stores
 * the resolved URL that the download button later needs. Downloads require storage permissions:
 * when they are missing they are requested, and a grant clicks the download button again.
 * Non-premium users get an interstitial ad on back press.
 */
package com.drareren.instastory.taskigtvtool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.utils.AdManager;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

public class IGTVToolActivity extends BaseActivity implements IGTVToolView {

    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;
    @BindView(R.id.editIGTVUrl)
    AppCompatEditText editIGTVUrl;
    @BindView(R.id.btnGetIGTVLink)
    AppCompatImageView btnGetIGTVLink;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.playerControlView)
    PlayerControlView playerControlView;
    @BindView(R.id.btnDownload)
    FloatingActionButton btnDownload;
    @BindView(R.id.remain_time)
    AppCompatTextView remainTime;

    /**
     * Kept as fields so each remaining-time update reuses one builder and formatter instead of
     * allocating new ones.
     */
    private final StringBuilder formatBuilder = new StringBuilder();
    private final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private IGTVToolPresenter presenter;
    private IgtvPlayerHelper player;
    private AdManager interstitialAd;

    private String videoUrl;

    /**
     * Returns true only when every listed permission is granted; the first denied one returns
     * false.
     */
    private boolean hasStoragePermissions() {
        for (String str : Permissions.storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestStoragePermissions() {
        // Request code 1 is what onRequestPermissionsResult matches to retry the download.
        requestPermissions(Permissions.storagePermissions, 1);
    }

    @Override
    public void hideDownloadButton() {
        btnDownload.setVisibility(View.GONE);
    }

    public void setupToolbarAndAds() {
        setSupportActionBar(toolbar);

        // Focusing the link field does not raise the soft keyboard.
        editIGTVUrl.setShowSoftInputOnFocus(false);

        // Premium users never get an AdManager, so interstitialAd stays null and
        // showInterstitialAd does nothing for them.
        if (!AppPreferences.getInstance().isPremiumVersion()) {
            interstitialAd = new AdManager(this);
            interstitialAd.setInterstitialUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.requestConsent(AdManager.AdType.INTERSTITIAL);
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.showInterstitial();
        }
    }

    @Override
    public void showProgress() {
        progressBar.show();
    }

    @Override
    public void hideProgress() {
        progressBar.hide();
    }

    @Override
    public void showDownloadButton() {
        btnDownload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {

    }

    @Override
    public Context getContext() {
        // Returns the application context, so the downloader the presenter builds from it does not
        // hold this activity.
        return getApplicationContext();
    }

    @Override
    public void playVideo(String videoUrl) {
        // The helper is created on first use and reused afterwards. Releasing first stops any
        // earlier video before the new one is set up.
        if (player == null) {
            player = new IgtvPlayerHelper(this);
        }

        player.releasePlayer();

        try {
            // Stored before parsing because the download button reads this field. Uri.parse throws
            // NullPointerException on a null string, which the catch logs.
            this.videoUrl = videoUrl;
            Uri videoUri = Uri.parse(videoUrl);
            player.setupPlayer(this, playerView, playerControlView, getWindow(), videoUri);
        } catch (NullPointerException ex) {
            timber.log.Timber.e("Error make video Uri -> %s", ex.getMessage());
        }
    }

    @Override
    public void updateRemainTime(long remainTime) {
        // Formats a millisecond duration as a clock string through ExoPlayer's Util.
        this.remainTime.setText(Util.getStringForTime(formatBuilder, formatter, remainTime));
    }

    @Override
    public void onBackPressed() {
        // The ad is requested before normal back handling closes the screen.
        showInterstitialAd();
        super.onBackPressed();
    }

    /**
     * Both buttons land here. The link button ignores empty text and rejects other addresses with
     * a toast. The download button acts only once playVideo has stored a URL, and requests
     * permissions when they are missing.
     */
    @OnClick({R.id.btnGetIGTVLink, R.id.btnDownload})
    public void onClickView(View view) {
        int id = view.getId();
        if (id != R.id.btnDownload) {
            if (id == R.id.btnGetIGTVLink) {
                try {
                    String url = Objects.requireNonNull(editIGTVUrl.getText()).toString();
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("https://www.instagram.com/tv/") && !url.startsWith("https://www.instagram.com/reel/")) {
                            Toast.makeText(this, R.string.not_igtv_link, Toast.LENGTH_SHORT).show();
                        } else {
                            presenter.loadVideoByUrl(url);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else if (!TextUtils.isEmpty(videoUrl)) {
            if (hasStoragePermissions()) {
                presenter.downloadVideo(videoUrl);
            } else {
                requestStoragePermissions();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_igtvtool);
        // Views must be bound before setupToolbarAndAds, which uses the toolbar and the link
        // field.
        ButterKnife.bind(this);

        setupToolbarAndAds();

        presenter = new IGTVToolPresenter(this);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.releasePlayer();
        }
        // Clears pending requests so no result reaches views of a destroyed activity.
        presenter.stop();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button hands off to InstagramNavigator instead of finishing the screen.
            InstagramNavigator.openInstagramApp(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        if (player != null) {
            // Playback pauses whenever the activity leaves the foreground.
            player.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions,
                                           int[] grantResults) {
        if (i == 1) {
            // An empty result array, as when the request is cancelled, counts as denied, because
            // the flag starts false in that case.
            boolean havePermission = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    havePermission = false;
                    break;
                }
            }

            if (havePermission) {
                // Re-runs the download click path, now with permissions held.
                btnDownload.callOnClick();
            }

        } else {
            super.onRequestPermissionsResult(i, permissions, grantResults);
        }
    }
}
