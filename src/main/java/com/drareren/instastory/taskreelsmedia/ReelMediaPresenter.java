/*
 * Loads and prepares a reel owner's story media and highlight covers, and handles the bookmark
 * toggle for that owner. load() picks either the GraphQL or the REST source from a preference.
 * Network responses are mapped on the io scheduler into UrlData or HighlightTitleItem lists, and
 * those lists are the ones held by ReelMediaViewModel. Results reach the ReelMediaView on the main
 * thread. A failed REST media or highlight request falls back to the matching GraphQL request. The
 * parsed lists stay in the view model, so restoreState can redisplay them without reloading. Load
 * subscriptions go into one CompositeSubscription, which stop() clears.
 */
package com.drareren.instastory.taskreelsmedia;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.ViewModelProvider;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.highlightitem.HighLightItem;
import com.drareren.instastory.data.source.model.highlightitem.HighLightTray;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.highlightitem.graphql.Edges;
import com.drareren.instastory.data.source.model.highlightitem.graphql.GraphQLHighLightItemsResult;
import com.drareren.instastory.data.source.model.highlightitem.graphql.Node;
import com.drareren.instastory.data.source.model.reelmedia.Candidate;
import com.drareren.instastory.data.source.model.reelmedia.ResultReelMedia;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.reelmedia.graphql.DisplayResources;
import com.drareren.instastory.data.source.model.reelmedia.graphql.GraphQLReelMediaDataResult;
import com.drareren.instastory.data.source.model.reelmedia.graphql.Item;
import com.drareren.instastory.data.source.model.reelmedia.graphql.ReelsMedia;
import com.drareren.instastory.data.source.model.reelmedia.graphql.VideoResources;
import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.network.InstagramUrls;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class ReelMediaPresenter implements BasePresenter {

    private ReelMediaView view;
    private AppRepository repository;
    /**
     * Holds the load subscriptions so that stop() can cancel them all together.
     */
    private CompositeSubscription subscriptions;
    private AppPreferences preferences = AppPreferences.getInstance();

    private StoryDownloader downloader;
    /**
     * The media owner, taken from the view once at construction. It supplies the pk for bookmarks
     * and the name and picture stamped on every UrlData.
     */
    private BaseUser user;
    private ReelMediaViewModel viewModel;

    /**
     * The view model comes from the view's activity, so its lists outlive this presenter across
     * configuration changes. The downloader is created for the owner's username.
     */
    public ReelMediaPresenter(ReelMediaView view) {
        this.view = view;
        viewModel = new ViewModelProvider(view.getActivity()).get(ReelMediaViewModel.class);
        repository = AppRepository.getInstance();
        subscriptions = new CompositeSubscription();

        user = view.getMediaOwner();
        downloader = new StoryDownloader(MyApplication.getInstance(), user.getUsername(), null);
    }

    /**
     * Takes only the first reels entry of the GraphQL response. The shared view-model list is
     * cleared and refilled in place, and that same list object is returned. With sort preference 0
     * the items are added in reverse: a response A, B, C becomes C, B, A. Any other value keeps
     * the response order. All items are timed against one "now" taken before the loop.
     */
    private List<UrlData> parseGraphqlMedia(GraphQLReelMediaDataResult result) {
        List<UrlData> itemList = viewModel.mediaList;

        if (!itemList.isEmpty()) {
            itemList.clear();
        }

        ReelsMedia reelsMedia = result.getData().getReelsMedia().get(0);
        List<Item> items = reelsMedia.getItemList();

        if (!items.isEmpty()) {
            long currentTimeSecond = System.currentTimeMillis() / 1000;
            if (AppPreferences.getInstance().getSortMediaBy() == 0) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    addGraphqlItem(currentTimeSecond, items.get(i), itemList);
                }
            } else {
                for (Item item : items) {
                    addGraphqlItem(currentTimeSecond, item, itemList);
                }
            }
        }

        return itemList;
    }

    /**
     * Does the bookmark database work and returns 1 (added), 2 (removed) or 3 (unchanged).
     * Unchanged covers the case where the repository call returns false. Removing needs only the
     * pk. Adding copies the owner's pk, username, full name and picture URL into a new User
     * record.
     */
    private Integer switchBookmark() {
        Boolean isBookmarked = isBookmarked();
        // These codes must match those in applyBookmarkResult.
        final int ADDED = 1;
        final int REMOVED = 2;
        final int UNCHANGED = 3;
        if (isBookmarked) {
            User user = new User();
            user.setPk(this.user.getPk());
            if (removeBookmark(user)) {
                return REMOVED;
            }
        } else {
            User user = new User();
            user.setPk(this.user.getPk());
            user.setUsername(this.user.getUsername());
            user.setFullName(this.user.getFullName());
            user.setProfilePicUrl(this.user.getProfilePicUrl());
            if (addBookmark(user)) {
                return ADDED;
            }
        }
        return UNCHANGED;
    }

    /**
     * Status 3 (unchanged) matches neither branch, so the menu keeps its current state. After a
     * change the menu is invalidated so the new check state is drawn again.
     */
    private void applyBookmarkResult(MenuItem item, Integer status) {
        final int ADDED = 1;
        final int REMOVED = 2;

        if (status == ADDED) {
            view.setMenuItemChecked(item, true);
            view.invalidateMenu();
        } else if (status == REMOVED) {
            view.setMenuItemChecked(item, false);
            view.invalidateMenu();
        }
    }

    /**
     * Errors here are only logged: no fallback follows, and the highlight row keeps whatever it
     * showed before.
     */
    private void loadHighlightsGraphql(String profileId) {
        Subscription subscription = repository.getGraphQLHighlights(profileId)
                .map(this::parseGraphqlHighlights)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HighlightTitleItem>>() {
                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e("Error get highlights item -> %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<HighlightTitleItem> t) {
                        view.showHighlights(t);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * takeAt holds elapsed seconds, not a timestamp. With now = 1000 and takenAt = 400 it stores
     * 600. The full-size photo is always the first candidate. Video items also take the first
     * video version's URL. The preview is chosen by pickPreviewUrl.
     */
    private void addMediaItem(long beginTimeSecond, com.drareren.instastory.data.source.model.reelmedia.Item item, List<UrlData> items) {
        UrlData.Builder builder = new UrlData.Builder();

        builder.profilePicUrl(user.getProfilePicUrl());
        builder.userName(user.getUsername());

        builder.takeAt(beginTimeSecond - item.getTakenAt());
        if (item.getVideoVersions() != null) {
            builder.hasVideo(true);
            builder.videoLink(item.getVideoVersions().get(0).getUrl());
            List<Candidate> candidates = item.getImageVersions2().getCandidates();
            builder.photoLinkOrigin(candidates.get(0).getUrl());
            builder.photoLinkPreview(pickPreviewUrl(candidates, candidates.size()));
        } else {
            List<Candidate> candidates = item.getImageVersions2().getCandidates();
            builder.photoLinkOrigin(candidates.get(0).getUrl());
            builder.photoLinkPreview(pickPreviewUrl(candidates, candidates.size()));
        }
        items.add(builder.build());
    }

    /**
     * GraphQL resources are read from the other end from the REST ones. The video and the
     * full-size photo both come from the last entry, and the preview comes from the first. For
     * three display resources the photo is index 2 and the preview is index 0. takeAt is elapsed
     * seconds, as in addMediaItem.
     */
    private void addGraphqlItem(long beginTimeSecond, Item item, List<UrlData> items) {
        UrlData.Builder builder = new UrlData.Builder();

        builder.profilePicUrl(user.getProfilePicUrl());
        builder.userName(user.getUsername());
        builder.takeAt(beginTimeSecond - item.getTakenAtTimeStamp());

        if (item.getVideoResources() != null) {
            builder.hasVideo(true);
            List<VideoResources> videoResources = item.getVideoResources();
            builder.videoLink(videoResources.get(videoResources.size() - 1).getSrc());
            List<DisplayResources> displayResources = item.getDisplayResources();
            builder.photoLinkOrigin(displayResources.get(displayResources.size() - 1).getSrc());
            builder.photoLinkPreview(displayResources.get(0).getSrc());
        } else {
            List<DisplayResources> displayResources = item.getDisplayResources();
            builder.photoLinkOrigin(displayResources.get(displayResources.size() - 1).getSrc());
            builder.photoLinkPreview(displayResources.get(0).getSrc());
        }

        items.add(builder.build());
    }

    /**
     * Candidates run from largest to smallest here, and the first one is used as the full-size
     * photo. With size 3 or more the second-to-last is returned, so 4 candidates give index 2.
     * With size 2 the last (index 1) is returned. With size 1 index 0 is returned. An empty list
     * makes get(0) throw.
     */
    private String pickPreviewUrl(List<Candidate> candidates, int size) {
        if (size >= 3) {
            return candidates.get(size - 2).getUrl();
        }

        if (size >= 2) {
            return candidates.get(size - 1).getUrl();
        }

        return candidates.get(0).getUrl();
    }

    /**
     * Looks up the owner's pk in the bookmark store. Callers run it through fromCallable on the io
     * scheduler, so the lookup stays off the main thread.
     */
    private Boolean isBookmarked() {
        return repository.isUserExists(user.getPk());
    }

    /**
     * A null menu item is skipped. This happens when the menu has not been created yet.
     */
    private void setMenuChecked(MenuItem item, Boolean isBookmarked) {
        if (item != null) {
            view.setMenuItemChecked(item, isBookmarked);
        }
    }

    /**
     * Builds one HighlightTitleItem per tray entry, with its id, title and cropped cover URL. The
     * shared view-model highlight list is cleared and refilled in place.
     */
    private List<HighlightTitleItem> parseHighlightTray(HighLightTray tray) {
        List<HighlightTitleItem> items = viewModel.highlightList;

        if (!items.isEmpty()) {
            items.clear();
        }

        for (HighLightItem item : tray.getTray()) {
            String id = item.getId();
            String title = item.getTitle();
            String s = item.getCoverMedia().getCropImageVersion().getCoverUrl();

            HighlightTitleItem highLightItem = new HighlightTitleItem();
            highLightItem.setHighlightId(id);
            highLightItem.setTitle(title);
            highLightItem.setCoverUrl(s);

            items.add(highLightItem);
        }
        return items;
    }

    /**
     * Same as parseHighlightTray for the GraphQL shape. It walks the user's highlight-reel edges
     * and uses each node's thumbnail source as the cover.
     */
    private List<HighlightTitleItem> parseGraphqlHighlights(GraphQLHighLightItemsResult result) {
        List<HighlightTitleItem> items = viewModel.highlightList;

        if (!items.isEmpty()) {
            items.clear();
        }

        List<Edges> edges = result.getData().getUser().getEdgeHighLightReels().getEdgesList();

        for (Edges edge : edges) {
            Node mItem = edge.getNode();
            String id = mItem.getId();
            String title = mItem.getTitle();
            String s = mItem.getCoverMedia().getThumbnailSource();

            HighlightTitleItem highLightItem = new HighlightTitleItem();
            highLightItem.setHighlightId(id);
            highLightItem.setTitle(title);
            highLightItem.setCoverUrl(s);

            items.add(highLightItem);
        }

        return items;
    }

    /**
     * Same as parseGraphqlMedia for the REST result: the shared list is refilled in place, and
     * sort preference 0 reverses the order the response gives.
     */
    private List<UrlData> parseMediaResult(ResultReelMedia results) {

        List<UrlData> itemList = viewModel.mediaList;

        if (!itemList.isEmpty()) {
            itemList.clear();
        }

        List<com.drareren.instastory.data.source.model.reelmedia.Item> items = results.getItems();

        if (!items.isEmpty()) {
            long currentTimeSecond = System.currentTimeMillis() / 1000;
            if (AppPreferences.getInstance().getSortMediaBy() == 0) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    addMediaItem(currentTimeSecond, items.get(i), itemList);
                }
            } else {
                for (com.drareren.instastory.data.source.model.reelmedia.Item item : items) {
                    addMediaItem(currentTimeSecond, item, itemList);
                }
            }
        }

        return itemList;
    }

    /**
     * A single preference switches both media and highlights together, either to GraphQL or to
     * REST. The REST path can still move to GraphQL per request on error.
     */
    public void load(String pk) {
        boolean isOpenGraphql = preferences.isFixStoryNotFound();
        if (isOpenGraphql) {
            loadMediaGraphql(pk);
            loadHighlightsGraphql(pk);
        } else {
            loadMediaRest(pk);
            loadHighlightsRest(pk);
        }
    }

    /**
     * On error this falls back to loadHighlightsGraphql for the same pk.
     */
    public void loadHighlightsRest(String pk) {
        Subscription subscription =
                repository.getHighlightTray(pk)
                        .map(this::parseHighlightTray)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<HighlightTitleItem>>() {
                            @Override
                            public void onError(Throwable e) {
                                loadHighlightsGraphql(pk);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(List<HighlightTitleItem> t) {
                                view.showHighlights(t);
                            }
                        });

        subscriptions.add(subscription);
    }

    /**
     * On error it falls back to loadMediaGraphql. That method shows loading again and hides it
     * itself, so this observer hides loading only on success. An empty result shows the empty
     * state instead of the grid.
     */
    public void loadMediaRest(String pk) {
        view.showLoading();

        Subscription subscription =
                repository.getReelMedia(pk)
                        .map(this::parseMediaResult)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<UrlData>>() {

                            @Override
                            public void onError(Throwable e) {
                                loadMediaGraphql(pk);
                            }

                            @Override
                            public void onCompleted() {
                                view.hideLoading();
                            }

                            @Override
                            public void onNext(List<UrlData> t) {
                                if (!t.isEmpty()) {
                                    view.showMedia(t);
                                } else {
                                    view.showEmptyState();
                                }
                            }
                        });

        subscriptions.add(subscription);
    }

    /**
     * This is the last fallback for media. The pk is wrapped in double quotes before the URL is
     * built. On error it hides loading, shows the empty state and logs the message.
     */
    public void loadMediaGraphql(String pk) {
        view.showLoading();
        Subscription subscription =
                repository.getGraphQLReelMediaData(InstagramUrls.getReelsMediaUrl("\"" + pk + "\""))
                        .map(this::parseGraphqlMedia)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<UrlData>>() {

                            @Override
                            public void onError(Throwable e) {
                                view.hideLoading();
                                view.showEmptyState();

                                timber.log.Timber.e("Error get media %s", e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                                view.hideLoading();
                            }

                            @Override
                            public void onNext(List<UrlData> t) {
                                if (!t.isEmpty()) {
                                    view.showMedia(t);
                                } else {
                                    view.showEmptyState();
                                }
                            }
                        });

        subscriptions.add(subscription);
    }

    /**
     * With a saved bundle, the lists kept in the view model are shown again and nothing is
     * reloaded. An empty media list shows the empty state, and the highlight row is filled only
     * when its list is non-empty. Without a bundle, start() loads from the network.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            view.restoreState(savedInstanceState);

            List<UrlData> mediaList = viewModel.mediaList;
            if (mediaList != null && !mediaList.isEmpty()) {
                view.showMedia(mediaList);
                view.hideLoading();
            } else {
                view.showEmptyState();
            }

            List<HighlightTitleItem> highlightList = viewModel.highlightList;
            if (highlightList != null && !highlightList.isEmpty()) {
                view.showHighlights(highlightList);
            }

        } else {
            start();
        }
    }

    public void saveState(Bundle outState) {
        view.saveState(outState);
    }

    /**
     * The database toggle runs on the io scheduler, and the result updates the menu item on the
     * main thread.
     */
    public void toggleBookmark(MenuItem item) {
        rx.Observable.fromCallable(this::switchBookmark)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(status -> applyBookmarkResult(item, status));
    }

    /**
     * clear() unsubscribes every held subscription but leaves the composite usable, so later loads
     * can still be added.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscribe) {
        subscriptions.add(subscribe);
    }

    public boolean removeBookmark(User user) {
        return repository.deleteUser(user);
    }

    public boolean addBookmark(User user) {
        return repository.insertUser(user);
    }

    public void showBookmarkState(MenuItem item) {
        rx.Observable.fromCallable(this::isBookmarked)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bookmarked -> setMenuChecked(item, bookmarked));
    }

    /**
     * For video items the video link is downloaded. Otherwise the full-size photo link is
     * downloaded, not the preview.
     */
    public void downloadMedia(UrlData item) {
        if (item.isHasVideo()) {
            downloader.downloadFile(item.getVideoLink());
        } else {
            downloader.downloadFile(item.getPhotoLinkOrigin());
        }
    }

    @Override
    public void start() {
        load(view.getMediaOwner().getPk());
    }

    @Override
    public void stop() {
        unsubscribe();
    }
}
