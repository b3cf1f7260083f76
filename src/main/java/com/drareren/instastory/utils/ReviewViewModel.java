/*
 * Requests review info from Play Core once and keeps it, together with the ReviewManager that
 * produced it, so a screen can launch the in-app review flow. fetchReviewInfo does nothing once
 * markReviewRequested has been called or once info is stored, and onCleared unsubscribes any fetch
 * still running.
 */
package com.drareren.instastory.utils;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.Task;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds review info and its manager after a single fetch. Subscriptions are disposed in onCleared()
 * before super runs.
 */
public class ReviewViewModel extends AndroidViewModel {

    /**
     * Null until a fetch succeeds.
     */
    private ReviewInfo reviewInfo;
    /**
     * Set when requestReviewInfo runs, so getReviewManager returns null before the first fetch.
     */
    private com.google.android.play.core.review.ReviewManager reviewManager;

    private Boolean reviewRequested = false;

    private final CompositeSubscription disposables = new CompositeSubscription();

    public ReviewViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        disposables.unsubscribe();
        super.onCleared();
    }

    public ReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    public com.google.android.play.core.review.ReviewManager getReviewManager() {
        return reviewManager;
    }

    public void markReviewRequested() {
        reviewRequested = true;
    }

    public void fetchReviewInfo() {
        // The result is stored through setReviewInfo; errors and completion are ignored.
        if (!reviewRequested && reviewInfo == null) {
            Subscription disposable = Observable.create(this::requestReviewInfo,
                    Emitter.BackpressureMode.NONE)
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(reviewInfo -> {
                        setReviewInfo(reviewInfo);
                    }, error -> {

                    }, () -> {

                    });

            disposables.add(disposable);
        }
    }

    private void setReviewInfo(ReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    private void requestReviewInfo(Emitter<ReviewInfo> emitter) {
        // A new manager is created for each request and replaces the stored one.
        reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(getApplication());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        // task.getResult throws when the request failed, so only a successful request emits;
        // onCompleted is called in both cases.
        request.addOnCompleteListener(task -> {
            try {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                emitter.onNext(reviewInfo);
            } catch (Exception e) {
                // Failures are ignored; the stream still completes
            }
            emitter.onCompleted();
        });
    }
}
