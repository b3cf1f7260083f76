/*
 * Shows one media item in the detail pager: either a zoomable photo loaded with Glide or a video
 * played through VideoPlayerHelper. It also shows the owner's picture and name, plus buttons for
 * back, download, open with, repost and opening the profile. onCreate reads the newInstance
 * arguments; onViewCreated creates the MediaDetailPresenter and runs setupViews, which starts the
 * player, registers a listener on the activity's pager and loads the profile and the preview.
 * Download and repost pass a runtime storage permission check that stores the action in
 * pendingAction and resumes it in onRequestPermissionsResult. onDestroyView releases the player
 * and unbinds views.
 */
package com.drareren.instastory.taskmediadetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.authtask.InstagramNavigator;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.AppUtils2;
import com.drareren.instastory.utils.MediaDownloader;
import com.drareren.instastory.utils.Permissions;
import com.drareren.storysaver.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

public class MediaFragment extends Fragment implements MediaView {

    @BindView(R.id.progressBar)
    CircularProgressIndicator progressBar;

    @BindView(R.id.imagePlayIcon)
    ImageView imagePlayIcon;

    @BindView(R.id.imagePreview)
    PhotoView imagePreview;

    @BindView(R.id.btnBack)
    FloatingActionButton btnBack;

    @BindView(R.id.btnDownload)
    FloatingActionButton btnDownload;

    @BindView(R.id.btnOpenWith)
    FloatingActionButton btnOpenWith;

    @BindView(R.id.btnRepost)
    FloatingActionButton btnRepost;

    @BindView(R.id.profilePicImage)
    ImageView profilePicImage;

    @BindView(R.id.txtUserName)
    TextView txtUserName;

    @BindView(R.id.exoPlayerView)
    PlayerView exoPlayerView;

    @BindView(R.id.exoController)
    FrameLayout exoController;

    @BindView(R.id.profileLayout)
    RelativeLayout profileLayout;

    @BindView(R.id.playerControlView)
    PlayerControlView playerControlView;

    @BindView(R.id.remain_time)
    AppCompatTextView remainTime;

    @BindView(R.id.mediaButtons)
    LinearLayout mediaButtons;

    /**
     * Request code matched in onRequestPermissionsResult; results carrying other codes go to the
     * superclass.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 1;

    private UrlData urlData;
    private boolean openProfileOnClick;
    private boolean useExoPlayerController;

    /**
     * The same buffer and formatter serve every updateRemainTime call, so repeated progress ticks
     * reuse one buffer; the locale is taken once, when the fragment is created.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    private final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    // Action to run once storage permission is granted: 1 = download, 2 = repost.
    private int pendingAction;
    private MediaDetailPresenter presenter;
    /**
     * Stays null for photo items; every use of it checks for null first.
     */
    private VideoPlayerHelper playerHelper;
    /**
     * Kept so onDestroyView can remove exactly the listener that addPageChangeListener added to
     * the shared pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private Unbinder unbinder;

    /**
     * True only when every permission in Permissions.storagePermissions is granted; an empty array
     * gives true.
     */
    private boolean hasStoragePermissions() {
        for (String permission : Permissions.storagePermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void clearImagePreview() {

        // Only photo items started a Glide load into imagePreview, so only they have a request to
        // clear.
        if (!urlData.isHasVideo()) {
            ImageLoader.getRequestManager(this).clear(imagePreview);
        }
    }

    // Moves the view above the bottom system window inset.
    static WindowInsets applyBottomInset(View view, WindowInsets insets) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = insets.getSystemWindowInsetBottom();
        // The same insets are returned unconsumed, so other views still receive them.
        return insets;
    }

    /**
     * These argument keys must match the ones read back in onCreate.
     */
    public static MediaFragment newInstance(UrlData urlData, boolean openProfileOnClick, boolean useExoPlayerController) {
        MediaFragment fragment = new MediaFragment();

        Bundle bundle = new Bundle();
        // UrlData travels as a Serializable, so onCreate gets it back with getSerializable and a
        // cast.
        bundle.putSerializable("EXTRA_URL_DATA", urlData);
        bundle.putBoolean("EXTRA_CLICK_PROFILE", openProfileOnClick);
        bundle.putBoolean("EXTRA_USE_EXO_PLAYER_CONTROLLER", useExoPlayerController);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void repostMedia() {
        // A repost downloads the video link for videos or the original photo link for images, and
        // the returned subscription is handed to presenter.addSubscription.
        String link = urlData.isHasVideo() ? urlData.getVideoLink() : urlData.getPhotoLinkOrigin();
        presenter.addSubscription(MediaDownloader.download(requireContext(), link, urlData));
    }

    private void downloadMedia() {
        presenter.downloadMedia(urlData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        // The Unbinder is kept for onDestroyView; binding also installs the click listeners that
        // route to onClick.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * clearImagePreview reads imagePreview, so it must run before unbinder.unbind(), which nulls every
     * bound view. A second unbind throws.
     */
    @Override
    public void onDestroyView() {
        presenter.stop();
        // The pager outlives this page's view, so the listener added with the view goes with it.
        if (getActivity() != null) {
            ((MediaDetailActivity) getActivity()).viewPager.removeOnPageChangeListener(pageChangeListener);
        }

        // Releasing here rather than in onPause keeps the loaded video while the page is only
        // paused.
        if (playerHelper != null) {
            playerHelper.releasePlayer();
        }
        clearImagePreview();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Only pauses; the player is kept until onDestroyView releases it.
     */
    @Override
    public void onPause() {
        if (playerHelper != null) {
            playerHelper.pausePlayback();
        }
        super.onPause();
    }

    private void requestStoragePermissions() {
        requestPermissions(Permissions.storagePermissions, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as denied; otherwise every entry must be granted.
            boolean permissionGranted = grantResults.length > 0;
            for (int result : grantResults) {
                permissionGranted = permissionGranted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (permissionGranted) {
                // pendingAction is not reset afterwards, so it keeps the last requested action; 0
                // or any other value does nothing.
                switch (pendingAction) {
                    case 1:
                        downloadMedia();
                        break;
                    case 2:
                        repostMedia();
                        break;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setupVideoPlayer() {

        if (urlData.isHasVideo()) {
            // Only video items get a player helper; for photos playerHelper stays null.
            playerHelper = new VideoPlayerHelper(this);
            try {
                Uri uri = Uri.parse(urlData.getVideoLink());
                // The window is passed only in ExoPlayer controller mode; otherwise initPlayer
                // receives null for it.
                Window window = null;
                if (useExoPlayerController) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        window = activity.getWindow();
                    }
                }

                playerHelper.initPlayer(requireContext(), exoPlayerView, playerControlView, exoController, window, uri, useExoPlayerController);
            } catch (NullPointerException e) {
                timber.log.Timber.e("Error make video Uri -> %s", e.getMessage());
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void setupViews() {
        if (useExoPlayerController) {
            // In controller mode repost is removed from the layout (GONE), so it cannot be tapped
            // there.
            btnRepost.setVisibility(View.GONE);
        }
        setupVideoPlayer();
        addPageChangeListener();
        bindProfileInfo();
        loadImagePreview();
    }

    public void addPageChangeListener() {
        if (getActivity() != null) {
            // Whenever a page becomes selected, this page's video pauses, so a page left behind
            // does not keep playing; the newly selected page is not started here.
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    pausePlayerHelper();
                }
            };
            ((MediaDetailActivity) getActivity()).viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before setupViews, since clicks, permission results and onDestroyView all call
        // into it.
        presenter = new MediaDetailPresenter(this);
        setupViews();
        // The insets listener is applied only when the ExoPlayer controller is off, or when
        // clearing the flag throws, for example because getActivity() is null.
        if (useExoPlayerController) {
            try {
                Objects.requireNonNull(getActivity()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            } catch (Exception e) {
                applyInsetsListener();
            }
        } else {
            applyInsetsListener();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments urlData stays null and each setup step that reads it would fail, so
        // the fragment has to be created through newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlData = (UrlData) bundle.getSerializable("EXTRA_URL_DATA");
            openProfileOnClick = bundle.getBoolean("EXTRA_CLICK_PROFILE", false);
            useExoPlayerController = bundle.getBoolean("EXTRA_USE_EXO_PLAYER_CONTROLLER", false);
        }
    }

    public void closeActivity() {
        // Finishing the activity closes the whole pager, not just this page.
        getActivity().finish();
    }

    /**
     * Both onLoadFailed and onResourceReady hide the progress indicator, so loading stops whichever of them fires.
     */
    public void loadImagePreview() {
        if (!urlData.isHasVideo()) {
            // A CustomViewTarget lets the drawable be set by hand right after the progress
            // indicator is hidden.
            ImageLoader.getRequestManager(this)
                    .load(urlData.getPhotoLinkOrigin())
                    .into(new com.bumptech.glide.request.target.CustomViewTarget<ImageView, Drawable>(imagePreview) {
                        @Override
                        protected void onResourceCleared(Drawable drawable) {

                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            hideLoading();
                        }

                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            hideLoading();
                            imagePreview.setImageDrawable(resource);
                        }
                    });
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void showLoading() {
        progressBar.show();
    }

    public void pausePlayerHelper() {
        if (playerHelper != null) {
            playerHelper.pausePlayback();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void hideLoading() {
        progressBar.hide();
    }

    @Override
    public void showPlayIcon() {
        imagePlayIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayIcon() {
        imagePlayIcon.setVisibility(View.GONE);
    }

    @Override
    public void updateRemainTime(long remainTime) {
        // Formats milliseconds into a clock string with ExoPlayer's Util; for example 60000
        // becomes 1:00, and negative values get a leading minus sign.
        this.remainTime.setText(com.google.android.exoplayer2.util.Util.getStringForTime(timeBuilder, timeFormatter, remainTime));
    }

    @Override
    public String getUserName() {
        return urlData.getUserName();
    }

    @Override
    public void setMediaButtonsVisibility(int visibility) {
        mediaButtons.setVisibility(visibility);
    }

    @Override
    public String getHighlightsName() {
        return urlData.getHighlightsName();
    }

    public void bindProfileInfo() {

        ImageLoader.getRequestManager(this)
                .load(urlData.getProfilePicUrl())
                .apply(new com.bumptech.glide.request.RequestOptions().circleCrop())
                .into(profilePicImage);

        String userInfo;
        // A highlight name, when present, is shown instead of the user name.
        if (!TextUtils.isEmpty(urlData.getHighlightsName())) {
            userInfo = urlData.getHighlightsName();
        } else {
            userInfo = urlData.getUserName();
        }

        // With neither name set, txtUserName keeps the text the layout gave it.
        if (!TextUtils.isEmpty(userInfo)) {
            SpannableString spannableString = new SpannableString(userInfo + "  " + AppUtils2.formatElapsed(urlData.getTakeAt(), false));
            int color = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorTextTime);
            // The span starts after the name and the two spaces, so only the elapsed time is
            // coloured; with a 3-character name and a 2-character time the text has 7 characters
            // and the span covers 5 to 7.
            spannableString.setSpan(new ForegroundColorSpan(color), userInfo.length() + 2, spannableString.length(), 0);
            txtUserName.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    private void applyInsetsListener() {

        // One shared listener instance serves every page; it moves the button row above the bottom
        // system inset.
        mediaButtons.setOnApplyWindowInsetsListener(WindowInsetsListener.INSTANCE);

    }

    @OnClick({R.id.btnBack, R.id.btnDownload, R.id.btnOpenWith, R.id.btnRepost, R.id.profileLayout})
    public void onClick(View v) {

        // Ids are compared against the bound views' ids, so each branch matches exactly one of the
        // five views listed in @OnClick.
        if (v.getId() == btnBack.getId()) {
            closeActivity();
        } else if (v.getId() == btnDownload.getId()) {
            // From API 23, storage permission is checked at runtime. pendingAction records what onRequestPermissionsResult
            // should resume once it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermissions()) {
                    downloadMedia();
                } else {
                    pendingAction = 1;
                    requestStoragePermissions();
                }
            } else {
                downloadMedia();
            }
        } else if (v.getId() == profileLayout.getId()) {
            // A video is paused before the profile is opened, and the pause happens even when
            // openProfileOnClick is false.
            if (urlData.isHasVideo()) {
                pausePlayerHelper();
            }
            if (openProfileOnClick) {
                InstagramNavigator.openInstagramProfile(getActivity(), urlData.getUserName());
            }
        } else if (v.getId() == btnOpenWith.getId()) {
            // Passes the video link, or the original photo link for images, to
            // InstagramNavigator.openUrl; only videos need pausing first.
            if (urlData.isHasVideo()) {
                pausePlayerHelper();
                InstagramNavigator.openUrl(getActivity(), urlData.getVideoLink());
            } else {
                InstagramNavigator.openUrl(getActivity(), urlData.getPhotoLinkOrigin());
            }
        } else if (v.getId() == btnRepost.getId()) {
            // Repost follows the same permission path as download, with pendingAction set to 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasStoragePermissions()) {
                    repostMedia();
                } else {
                    pendingAction = 2;
                    requestStoragePermissions();
                }
            } else {
                repostMedia();
            }
        }
    }
}
