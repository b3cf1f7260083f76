/*
 * Fetches a user's reels page by page, turns each item into a UrlData, hands the growing list to
 * the view, and downloads chosen items. Pages are requested from AppRepository with the
 * ViewModel's maxId as the cursor, parsed on the io thread and delivered on the main thread. Each
 * parse appends to the ViewModel's mediaList and replaces maxId, so the view gets the same list
 * object every time. Because the ViewModel outlives recreation, restoreState can redisplay cached
 * media without fetching. stop cancels every running request.
 */
package com.drareren.instastory.taskreels;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.reels.Candidate;
import com.drareren.instastory.data.source.model.reels.Item;
import com.drareren.instastory.data.source.model.reels.Media;
import com.drareren.instastory.data.source.model.reels.PagingInfo;
import com.drareren.instastory.data.source.model.reels.ResultReelsMedia;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observer;
import rx.Subscription;

import java.util.List;

public class ReelsPresenter implements BasePresenter {

    private BaseUser user;
    private ReelsViewModel viewModel;
    private ReelsView view;
    private StoryDownloader downloader;
    private AppRepository repository;
    /**
     * Holds the running fetches so stop can unsubscribe them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    private String username;
    private String profilePicUrl;
    private String userPk;

    /**
     * view.getMediaOwner() must be non-null, because it is dereferenced here.
     */
    public ReelsPresenter(ReelsView view) {
        this.view = view;
        // Keyed on the activity, so after a configuration change the same ReelsViewModel, with its
        // list and cursor, comes back.
        viewModel = new ViewModelProvider(view.getActivity()).get(ReelsViewModel.class);
        repository = AppRepository.getInstance();
        subscriptions = new rx.subscriptions.CompositeSubscription();
        user = view.getMediaOwner();
        username = view.getUsername();
        profilePicUrl = user.getProfilePicUrl();
        userPk = user.getPk();
        downloader = new StoryDownloader(MyApplication.getInstance(), username, null);
    }

    private void buildUrlData(long currentTime, Item item, List<UrlData> list) {
        Media media = item.getMedia();

        final UrlData.Builder builder = new UrlData.Builder();
        builder.profilePicUrl(profilePicUrl);
        builder.userName(user.getUsername());
        // The age is the difference of the two values; with currentTime 1000 and takenAt 400 it is
        // 600.
        builder.takeAt(currentTime - media.getTakenAt());
        // An item counts as video when it has video versions at all, and the first video URL is
        // used. Both branches take the first image candidate as the origin photo.
        if (media.getVideoVersions() != null) {
            builder.hasVideo(true);
            builder.videoLink(media.getVideoVersions().get(0).getUrl());
            List<Candidate> candidates = media.getImageVersions2().getCandidates();
            builder.photoLinkOrigin(candidates.get(0).getUrl());
            builder.photoLinkPreview(getPreviewUrl(candidates, candidates.size()));
        } else {
            List<Candidate> candidates = media.getImageVersions2().getCandidates();
            builder.photoLinkOrigin(candidates.get(0).getUrl());
            builder.photoLinkPreview(getPreviewUrl(candidates, candidates.size()));
        }
        list.add(builder.build());
    }

    /**
     * Picks a candidate for the grid preview: with 4 candidates it returns index 2, with 2 it
     * returns index 1, with 1 it returns index 0. An empty list throws.
     */
    private String getPreviewUrl(List<Candidate> candidates, int size) {
        if (size >= 3) {
            return candidates.get(size - 2).getUrl();
        } else if (size >= 2) {
            return candidates.get(size - 1).getUrl();
        } else {
            return candidates.get(0).getUrl();
        }
    }

    private List<UrlData> parseMedia(ResultReelsMedia resultReelsMedia) {
        // Items are appended to the ViewModel's own list, which is also what is returned, so every
        // page adds to one list.
        List<UrlData> list = viewModel.mediaList;

        if (resultReelsMedia == null) {
            return list;
        }

        final PagingInfo pagingInfo = resultReelsMedia.getPageInfo();
        // The cursor is replaced before the items are checked, so a page with no items still
        // updates it; if it comes back empty or null, loadMore stops requesting.
        viewModel.maxId = pagingInfo.getMaxId();

        List<Item> items = resultReelsMedia.getItems();
        if (items == null || items.isEmpty()) {
            return list;
        }

        // Seconds since the epoch, read once so every item in a page is aged against the same
        // moment.
        final long currentTime = System.currentTimeMillis() / 1000;

        for (Item item : items) {
            buildUrlData(currentTime, item, list);
        }

        return list;
    }

    public void download(UrlData urlData) {
        // Videos download the video URL; photos download the origin image, not the preview.
        if (urlData.isHasVideo()) {
            downloader.downloadFile(urlData.getVideoLink());
        } else {
            downloader.downloadFile(urlData.getPhotoLinkOrigin());
        }
    }

    public void downloadAll(List<UrlData> list) {
        for (UrlData v : list) {
            download(v);
        }
    }


    // Load more reels
    public void loadMore() {
        String lastMediaId = viewModel.maxId;
        // No further page is requested once the cursor is empty or null.
        if (!TextUtils.isEmpty(lastMediaId)) {
            fetchMedia(userPk, lastMediaId);
        }
    }

    public void fetchMedia(String userPk, String lastMediaId) {
        view.showProgress();
        // parseMedia runs on the io thread because subscribeOn sets where the upstream runs; the
        // observer runs on the main thread.
        Subscription subscription = repository.getReelsMediaByUser(userPk, "12", lastMediaId)
                .map(this::parseMedia)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UrlData>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        view.showEmptyState();
                        timber.log.Timber.e("Error get Reels clips media %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(List<UrlData> media) {
                        // Because the list keeps earlier pages, an empty list here means nothing
                        // has loaded at all.
                        if (!media.isEmpty()) {
                            view.showMedia(media);
                        } else {
                            view.showEmptyState();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void restoreState(Bundle savedInstanceState) {
        // With saved state the cached ViewModel list is shown again without a fetch, or, if it has
        // nothing (the screen was rebuilt before a page arrived), the first page is loaded.
        if (savedInstanceState != null) {
            // The scroll state is restored whichever branch follows.
            view.restoreScrollState(savedInstanceState);
            List<UrlData> temp = viewModel.mediaList;
            if (temp != null && !temp.isEmpty()) {
                view.showMedia(temp);
                view.hideProgress();
            } else {
                start();
            }
        } else {
            start();
        }
    }

    @Override
    public void start() {
        // Uses the stored cursor, so a screen rebuilt before any page arrived resumes from the
        // ViewModel's current maxId.
        fetchMedia(userPk, viewModel.maxId);
    }

    @Override
    public void stop() {
        disposeRequests();
    }

    public void saveState(Bundle outState) {
        view.saveScrollState(outState);
    }

    public void disposeRequests() {
        // clear unsubscribes the requests, so pending results never reach the view, and the
        // composite still accepts new ones.
        subscriptions.clear();
    }
}
