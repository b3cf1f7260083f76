/*
 * Loads the media of one highlight, turns each item into a UrlData row, pushes the list to the
 * view, and starts downloads of single rows. start() picks the first request from a preference:
 * either the reels request, which falls back to the GraphQL request on any error, or the GraphQL
 * request alone. Both requests map their response on an io thread into the view model's mediaList.
 * That list is cleared and refilled in place and outlives the activity, so restoreState can show
 * it again without a new fetch. Every load's subscription goes into one CompositeSubscription,
 * which stop() clears.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.highlightmedia.HighlightId;
import com.drareren.instastory.data.source.model.highlightmedia.ResultReels;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.DisplayResources;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.GraphQLHighLightMediaDataResult;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.Item;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.ReelsMedia;
import com.drareren.instastory.data.source.model.highlightmedia.graphql.VideoResources;
import com.drareren.instastory.data.source.model.reelmedia.Candidate;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.reelmedia.VideoVersion;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observer;

import java.util.List;

public class HighlightMediaPresenter implements BasePresenter {

    /**
     * Read in start() to decide which request goes first.
     */
    private final AppPreferences appPreferences;

    private HighlightReelMediaView view;

    private AppRepository repository;

    /**
     * Both build methods write into this view model's mediaList, and restoreState reads it back.
     */
    private HighlightMediaViewModel viewModel;

    /**
     * Built once with the username and highlight title read in the constructor; download() hands
     * it one URL at a time.
     */
    private StoryDownloader downloader;

    private String username;

    private String highlightTitle;

    private String coverUrl;

    /**
     * Holds every running load; clearing it unsubscribes them all and leaves it usable for later
     * loads.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    public HighlightMediaPresenter(HighlightReelMediaView view) {
        appPreferences = AppPreferences.getInstance();
        this.view = view;
        // Scoped to the host activity, so after a configuration change the same view model
        // instance, and with it mediaList, is returned.
        viewModel = new ViewModelProvider(view.getHostActivity()).get(HighlightMediaViewModel.class);
        repository = AppRepository.getInstance();
        subscriptions = new rx.subscriptions.CompositeSubscription();

        // The highlight's title and cover URL, and the username, are copied into fields here and
        // stamped on every UrlData built later.
        HighlightTitleItem highlightTitleItem = view.getHighlightItem();
        highlightTitle = highlightTitleItem.getTitle();
        coverUrl = highlightTitleItem.getCoverUrl();
        username = view.getUserName();

        downloader = new StoryDownloader(MyApplication.getInstance(),
                username,
                highlightTitle);
    }

    /**
     * Converts one GraphQL item into a UrlData and appends it. time is the current epoch second,
     * so takeAt gets the item's age in seconds: time 1000000 and taken-at 999400 give 600. A video
     * item takes its last VideoResources entry as the video link. Both cases take the last
     * DisplayResources entry as the full photo and the first as the preview. An empty resources
     * list makes get throw, which ends the whole map step in onError.
     */
    private void addGraphqlItemToList(long time, Item item, List<UrlData> urlDataList) {
        UrlData.Builder urlDataBuilder = new UrlData.Builder();

        urlDataBuilder.userName(username);
        urlDataBuilder.highlightsName(highlightTitle);
        urlDataBuilder.profilePicUrl(coverUrl);

        urlDataBuilder.takeAt(time - item.getTakenAtTimeStamp());

        if (item.getVideoResources() != null) {
            List<VideoResources> listVideos = item.getVideoResources();
            urlDataBuilder.hasVideo(true);
            VideoResources video = listVideos.get(listVideos.size() - 1);
            urlDataBuilder.videoLink(video.getSrc());

            List<DisplayResources> listOrigin = item.getDisplayResources();
            DisplayResources origin = listOrigin.get(listOrigin.size() - 1);
            urlDataBuilder.photoLinkOrigin(origin.getSrc());

            DisplayResources preview = listOrigin.get(0);
            urlDataBuilder.photoLinkPreview(preview.getSrc());
        } else {
            List<DisplayResources> listOrigin = item.getDisplayResources();
            DisplayResources origin = listOrigin.get(listOrigin.size() - 1);
            urlDataBuilder.photoLinkOrigin(origin.getSrc());

            DisplayResources preview = listOrigin.get(0);
            urlDataBuilder.photoLinkPreview(preview.getSrc());
        }

        urlDataList.add(urlDataBuilder.build());

    }

    /**
     * Does the same conversion for an item from the reels response, whose timestamp comes from
     * getTakenAt. Here the first video version is the video link and the first image candidate is
     * the full photo, while the preview comes from pickPreviewUrl over the same candidate list.
     */
    private void addItemToList(long time, com.drareren.instastory.data.source.model.reelmedia.Item item, List<UrlData> urlDataList) {
        UrlData.Builder urlDataBuilder = new UrlData.Builder();
        urlDataBuilder.userName(username);
        urlDataBuilder.highlightsName(highlightTitle);
        urlDataBuilder.profilePicUrl(coverUrl);

        urlDataBuilder.takeAt(time - item.getTakenAt());

        List<Candidate> list;
        if (item.getVideoVersions() != null) {
            urlDataBuilder.hasVideo(true);
            VideoVersion video = item.getVideoVersions().get(0);
            urlDataBuilder.videoLink(video.getUrl());
            list = item.getImageVersions2().getCandidates();

            Candidate origin = list.get(0);
            urlDataBuilder.photoLinkOrigin(origin.getUrl());
            urlDataBuilder.photoLinkPreview(pickPreviewUrl(list, list.size()));
        } else {
            list = item.getImageVersions2().getCandidates();

            Candidate origin = list.get(0);
            urlDataBuilder.photoLinkOrigin(origin.getUrl());
            urlDataBuilder.photoLinkPreview(pickPreviewUrl(list, list.size()));
        }

        urlDataList.add(urlDataBuilder.build());

    }

    /**
     * Picks the preview candidate by list size. With 3 or more it takes the second-to-last, so
     * size 5 gives index 3. With exactly 2 it takes the last, index 1. Otherwise it takes index 0,
     * and an empty list throws from get(0).
     */
    private String pickPreviewUrl(List<Candidate> list, int size) {

        if (size >= 3) {
            Candidate preview = list.get(size - 2);
            return preview.getUrl();
        }

        if (size >= 2) {
            Candidate preview = list.get(size - 1);
            return preview.getUrl();
        }

        Candidate preview = list.get(0);
        return preview.getUrl();

    }

    /**
     * Refills the view model's mediaList in place and returns that same list, so the observer and
     * a later restoreState see one object. A missing highlight id, or a null or empty item list,
     * leaves the list empty, which the observer shows as the empty state.
     */
    private List<UrlData> buildUrlsFromReels(ResultReels resultReels) {
        List<UrlData> urlDataList = viewModel.mediaList;
        if (!urlDataList.isEmpty()) {
            urlDataList.clear();
        }

        HighlightId hl = resultReels.getReels().getHighlightId();
        if (hl != null) {
            List<com.drareren.instastory.data.source.model.reelmedia.Item> list = hl.getItems();
            if (list != null && !list.isEmpty()) {
                // Epoch seconds, taken once so every item's age is measured from the same instant.
                long time = System.currentTimeMillis() / 1000;

                // Sort setting 0 walks the response from its last item to its first; any other
                // value keeps the response order.
                if (AppPreferences.getInstance().getSortMediaBy() == 0) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        addItemToList(time, list.get(i), urlDataList);
                    }
                } else {
                    for (com.drareren.instastory.data.source.model.reelmedia.Item item : list) {
                        addItemToList(time, item, urlDataList);
                    }
                }
            }
        }
        return urlDataList;
    }

    private List<UrlData> buildUrlsFromGraphql(GraphQLHighLightMediaDataResult result) {
        List<UrlData> urlDataList = viewModel.mediaList;
        if (!urlDataList.isEmpty()) {
            urlDataList.clear();
        }

        // Only the first reels-media entry is read. An empty list throws here inside map, which
        // sends the load to onError and so to the empty state.
        ReelsMedia reelsMedia = result.getData().getReelsMedia().get(0);
        if (reelsMedia != null) {
            List<Item> list = reelsMedia.getItemList();
            if (list != null && !list.isEmpty()) {
                long time = System.currentTimeMillis() / 1000;

                if (AppPreferences.getInstance().getSortMediaBy() == 0) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        addGraphqlItemToList(time, list.get(i), urlDataList);
                    }
                } else {
                    for (Item item : list) {
                        addGraphqlItemToList(time, item, urlDataList);
                    }
                }
            }
        }
        return urlDataList;
    }

    /**
     * Lets callers tie other subscriptions to the same lifetime, so stop() clears them too.
     */
    public void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * A video row downloads its video and any other row its full-size photo; the preview link is
     * never downloaded.
     */
    public void download(UrlData urlData) {
        if (urlData.isHasVideo()) {
            downloader.downloadFile(urlData.getVideoLink());
        } else {
            downloader.downloadFile(urlData.getPhotoLinkOrigin());
        }
    }

    /**
     * Shows progress, runs the reels request and the list building on an io thread, and delivers
     * the result on the main thread.
     */
    public void loadHighlightReels(final String id) {
        view.showProgress();

        rx.Subscription subscription = repository.getHighlightReels(id)
                .map(resultReels -> buildUrlsFromReels(resultReels))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UrlData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure, in the request or in building the list, retries through the
                        // GraphQL request with the same id instead of reporting. Progress is not
                        // hidden here because that load shows it again and hides it when it ends.
                        loadHighlightGraphql(id);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(List<UrlData> listMedia) {
                        // An empty list, built when the response had no items, shows the empty
                        // state rather than an empty grid.
                        if (!listMedia.isEmpty()) {
                            view.showMedia(listMedia);
                        } else {
                            view.showEmptyState();
                        }
                    }
                });


        subscriptions.add(subscription);
    }

    @Override
    public void start() {
        String id = view.getHighlightItem().getHighlightId();
        // With the preference set, the reels request is skipped and only GraphQL is used;
        // otherwise reels goes first with GraphQL as its fallback.
        if (appPreferences.isFixStoryNotFound()) {
            loadHighlightGraphql(id);
        } else {
            loadHighlightReels(id);
        }

    }

    @Override
    public void stop() {
        disposeSubscriptions();
    }

    public void loadHighlightGraphql(final String id) {
        view.showProgress();

        rx.Subscription subscription = repository.getGraphQLHighlightMedia(id)
                .map(result -> buildUrlsFromGraphql(result))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UrlData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // GraphQL is the last request tried, so a failure here ends loading:
                        // progress is hidden, the empty state is shown and the message is logged.
                        view.hideProgress();
                        view.showEmptyState();

                        timber.log.Timber.e("Error get highlights media %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(List<UrlData> listMedia) {
                        if (!listMedia.isEmpty()) {
                            view.showMedia(listMedia);
                        } else {
                            view.showEmptyState();
                        }
                    }
                });

        subscriptions.add(subscription);
    }


    /**
     * With saved state, the media cached in the view model is shown and nothing is loaded. Without
     * saved state, or with nothing cached (the screen was rebuilt before a load ended), a fresh load
     * starts.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            view.restoreScrollPosition(savedInstanceState);
            List<UrlData> listMedia = viewModel.mediaList;
            if (listMedia != null && !listMedia.isEmpty()) {
                view.showMedia(listMedia);
                view.hideProgress();
            } else {
                start();
            }
        } else {
            start();
        }
    }

    /**
     * Only the scroll position goes into the bundle; the media itself lives in the view model.
     */
    public void saveState(Bundle outState) {
        view.saveScrollPosition(outState);
    }

    /**
     * Called from stop(); unsubscribing the pending loads keeps their callbacks from reaching the
     * view afterwards.
     */
    public void disposeSubscriptions() {
        subscriptions.clear();
    }

}
