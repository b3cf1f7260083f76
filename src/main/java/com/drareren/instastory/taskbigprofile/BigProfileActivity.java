/*
 * Shows one user's profile picture at full size. onCreate reads the user from "EXTRA_USER" and
 * closes at once when it is absent. Otherwise loadPicture asks the repository by pk and, if that
 * chain fails, asks by user name. Either way a single URL string reaches showPicture on the main
 * thread, and a failure of the fallback goes to showLoadError. The subscription is kept so
 * onDestroy can drop it.
 */
package com.drareren.instastory.taskbigprofile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.instastory.BaseActivity;
import com.drareren.instastory.ImageLoader;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.storysaver.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import rx.Subscription;

/**
 * A user's profile picture in full size: the HD picture from the user's info, or, when that
 * request fails, the HD picture of the user's profile page.
 */
public class BigProfileActivity extends BaseActivity {

    private ImageView imageProfile;
    private TextView txtNoMedia;
    private CircularProgressIndicator progressBar;

    /**
     * Stays null when onCreate closes the screen before loading.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_profile);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        imageProfile = findViewById(R.id.imageProfile);
        txtNoMedia = findViewById(R.id.txtNoMedia);
        progressBar = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        setupActionBar();

        // Checked before loadPicture, which reads both the pk and the user name.
        BaseUser user = getIntent().getParcelableExtra("EXTRA_USER");
        if (user == null) {
            finish();
            return;
        }
        setTitle(user.getUsername());
        loadPicture(user);
    }

    @SuppressLint("WrongConstant")
    private void loadPicture(BaseUser user) {
        AppRepository repository = AppRepository.getInstance();
        progressBar.show();
        // An error in the request, or in reading the nested URL (a null step throws inside map),
        // switches to the user-name request. Only a failure there reaches showLoadError.
        subscription = repository.getBigProfile(user.getPk())
                .map(result -> result.getUser().getHdUrl().getUrl())
                .onErrorResumeNext(error -> repository.getGraphQLBigProfile(user.getUsername())
                        .map(result -> result.getGraphQL().getUser().getProfilePicUrlHD()))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showPicture, this::showLoadError);
    }

    @SuppressLint("WrongConstant")
    private void showPicture(String url) {
        progressBar.hide();
        // The Glide request is tied to this activity.
        ImageLoader.getRequestManager(this).load(url).into(imageProfile);
    }

    @SuppressLint("WrongConstant")
    private void showLoadError(Throwable error) {
        progressBar.hide();
        // The no-media text is the only visible sign of a failed load; the error itself is only
        // logged.
        txtNoMedia.setVisibility(View.VISIBLE);
        timber.log.Timber.e(error, "Error get big profile -> ");
    }

    @Override
    protected void onDestroy() {
        // Null when the extra was missing and loading never started.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
