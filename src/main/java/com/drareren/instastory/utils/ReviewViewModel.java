package com.drareren.instastory.utils;

import android.app.Application;

import androidx.lifecycle.a_2;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.d_2;

import g.c_2;
import g.e_2;
import g.l;
import g.t.b_2;

/**
 * Holds review info and its manager after a single fetch. Subscriptions are disposed in d() before
 * super runs.
 */
public class ReviewViewModel extends a_2 {

    private ReviewInfo reviewInfo;
    private com.google.android.play.core.review.a_2 reviewManager;

    /**
     * Once set to true it is never reset here, so fetchReviewInfo does nothing after that.
     */
    private Boolean reviewRequested = false;

    private final b_2 disposables = new b_2();

    public ReviewViewModel(Application application) {
        super(application);
    }

    @Override
    protected void d() {
        disposables.e();
        super.d();
    }

    public ReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    public com.google.android.play.core.review.a_2 getReviewManager() {
        return reviewManager;
    }

    public void markReviewRequested() {
        reviewRequested = true;
    }

    public void fetchReviewInfo() {
        // Skips the fetch if a review was already marked as requested or info is already held, so
        // repeated calls start no second request.
        if (!reviewRequested && reviewInfo == null) {
            l disposable = e_2.i(this::requestReviewInfo,
                    c_2.a_2.NONE)
                    .J(g.m.b.a_2.b())
                    .w(g.m.b.a_2.b())
                    .I(reviewInfo -> {
                        setReviewInfo(reviewInfo);
                    }, error -> {

                    }, () -> {

                    });

            disposables.a(disposable);
        }
    }

    private void setReviewInfo(ReviewInfo reviewInfo) {
        this.reviewInfo = reviewInfo;
    }

    private void requestReviewInfo(c_2<ReviewInfo> emitter) {
        // The manager is stored for getReviewManager and is replaced on every fetch that runs.
        reviewManager = com.google.android.play.core.review.b_2.a(f());
        d_2<ReviewInfo> request = reviewManager.b();

        request.a(task -> {
            try {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.f();
                emitter.c(reviewInfo);
            } catch (Exception e) {
                // Failures are ignored; the stream still completes
            }
            emitter.b();
        });
    }
}
