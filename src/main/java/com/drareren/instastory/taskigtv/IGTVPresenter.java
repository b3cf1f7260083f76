/*
 * Drives the IGTV list screen. loadPage fetches a page on the io scheduler, appends its items to
 * the activity-scoped IGTVViewModel, and gives the view the whole accumulated list on the main
 * thread. Paging state (hasNextPage, endCursor, initialLoad) lives in the ViewModel, so it
 * outlives a rebuilt screen, and restoreState decides whether to reuse it or reload. Opening or
 * downloading an item first resolves its video link by media id, and opening falls back to a
 * GraphQL shortcode lookup. Every request's Subscription goes into one CompositeSubscription,
 * which stop clears.
 */
package com.drareren.instastory.taskigtv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.igtv.EdgeFelixVideoTimeline;
import com.drareren.instastory.data.source.model.igtv.Edges;
import com.drareren.instastory.data.source.model.igtv.Graph;
import com.drareren.instastory.data.source.model.igtv.IGTVResult;
import com.drareren.instastory.data.source.model.igtv.IGTVUser;
import com.drareren.instastory.data.source.model.igtv.Node;
import com.drareren.instastory.data.source.model.igtv.PageInfo;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.taskmediadetail.MediaDetailActivity;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class IGTVPresenter implements BasePresenter {

    private AppRepository repository;
    private IGTVViewModel viewModel;
    private IGTVView view;
    private StoryDownloader downloader;

    /**
     * Holds every request started here, so that stop can end them all at once and none keeps
     * delivering to the view.
     */
    private CompositeSubscription subscriptions;

    private BaseUser user;
    private String username;

    public IGTVPresenter(IGTVView view) {
        this.view = view;
        // Scoped to the activity, so the list and paging state survive a configuration change
        // while this presenter is recreated.
        viewModel = new ViewModelProvider(view.getActivity()).get(IGTVViewModel.class);
        repository = new AppRepository();
        subscriptions = new CompositeSubscription();
        user = view.getMediaOwner();
        username = view.getUserName();

        downloader = new StoryDownloader(MyApplication.getInstance(), username, "IGTV_" + username);
    }

    private void appendEdges(List<UrlData> urlDataList, IGTVUser user) {
        EdgeFelixVideoTimeline edgeFelixVideoTimeline = user.getEdgeFelixVideoTimeline();
        PageInfo pageInfo = edgeFelixVideoTimeline.getPageInfo();

        // Paging state is recorded before the edges are checked, so a page with no edges still
        // sets whether another page exists and where it starts.
        viewModel.hasNextPage = pageInfo.isHasNextPage();
        viewModel.endCursor = pageInfo.getEndCursor();

        List<Edges> edgesList = edgeFelixVideoTimeline.getEdges();
        if (edgesList != null && !edgesList.isEmpty()) {

            // Seconds since the epoch, taken once so every item on this page is measured against
            // the same instant.
            long currentTime = System.currentTimeMillis() / 1000L;
            // One builder serves the whole page. The owner fields are set once here, and
            // addMediaItem overwrites the five per-item fields before each build.
            UrlData.Builder mediaUrlBuilder = new UrlData.Builder();
            mediaUrlBuilder.userName(username);
            mediaUrlBuilder.profilePicUrl(this.user.getProfilePicUrl());

            for (Edges item : edgesList) {
                addMediaItem(item.getNode(), urlDataList, currentTime, mediaUrlBuilder);
            }
        }
    }

    private void addMediaItem(Node node, List<UrlData> urlDataList, long currentTime, UrlData.Builder mediaUrlBuilder) {
        mediaUrlBuilder.photoLinkPreview(node.getThumbnailSource());
        mediaUrlBuilder.mediaId(node.getId());
        mediaUrlBuilder.shortcode(node.getShortcode());
        mediaUrlBuilder.hasVideo(node.isVideo());
        // Stores an age rather than a timestamp: now in seconds minus the node's taken-at value,
        // e.g. 1000100 - 1000000 gives 100.
        mediaUrlBuilder.takeAt(currentTime - node.getTakenAt());

        urlDataList.add(mediaUrlBuilder.build());
    }

    /**
     * Fallback for openMedia that looks the item up by shortcode through GraphQL and opens it on
     * success. A failure here is only logged, so nothing opens.
     */
    private void fetchVideoByShortcode(UrlData urlData) {
        addSubscription(
                repository.getGraphQLMediaInfo(urlData.getShortcode())
                        .map(new GraphQLMediaInfoMapper(urlData))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UrlData>() {

                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e("Error load IGTV link -> %s", e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onNext(UrlData urlData) {
                                openDetailActivity(urlData);
                            }
                        }));
    }

    /**
     * Handles the channel response of the first load. It returns the ViewModel's own list, now
     * including this page, so the view always receives every item loaded so far. A null result or
     * graph leaves the list unchanged.
     */
    private List parseGraphResult(IGTVResult igtvResult) {
        List<UrlData> urlDataList = viewModel.mediaList;
        if (igtvResult != null) {
            Graph graph = igtvResult.getGraph();
            if (graph != null) {
                appendEdges(urlDataList, graph.getUser());
            }
        }
        return urlDataList;
    }

    /**
     * Handles cursor page responses, which carry the user under getData() rather than a graph.
     * Like parseGraphResult, it appends to the shared list and returns it.
     */
    private List parseUserResult(IGTVResult igtvResult) {
        List<UrlData> urlDataList = viewModel.mediaList;
        if (igtvResult != null) {
            appendEdges(urlDataList, igtvResult.getData().getUser());
        }
        return urlDataList;
    }

    /**
     * A known video link opens at once. Otherwise the link is fetched by media id, and
     * MediaInfoOpenMapper writes it into this same urlData, so a later open or download of that
     * object takes the early return.
     */
    public void openMedia(UrlData urlData) {
        if (!TextUtils.isEmpty(urlData.getVideoLink())) {
            openDetailActivity(urlData);
            return;
        }

        addSubscription(
                repository.getMediaInfo(urlData.getMediaId())
                        .map(new MediaInfoOpenMapper(urlData))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UrlData>() {
                            @Override
                            public void onError(Throwable e) {
                                // A failed id lookup, including a response the mapper cannot read,
                                // is retried by shortcode.
                                fetchVideoByShortcode(urlData);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onNext(UrlData item) {
                                openDetailActivity(item);
                            }
                        }));
    }

    public void openDetailActivity(UrlData item) {
        Activity activity = view.getActivity();

        ArrayList<UrlData> temp = new ArrayList<>();
        temp.add(item);

        // The item travels through a static field rather than the intent, so the field must be set
        // before startActivity. It is a one-item list, so the detail screen receives only this
        // item.
        MediaDetailActivity.urlDataList = temp;

        Intent intent = new Intent(activity, MediaDetailActivity.class);
        Bundle bundle = new Bundle();

        //Force use ExoPlayer controller
        bundle.putBoolean("EXTRA_USE_EXO_PLAYER_CONTROLLER", true);

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void disposeSubscriptions() {
        // clear() unsubscribes every held request but leaves the composite usable, so a later
        // start can add new ones.
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Same link resolution as openMedia, but through MediaInfoDownloadMapper and with no shortcode
     * fallback: a failed lookup is only logged.
     */
    public void downloadMedia(UrlData urlData) {
        if (!TextUtils.isEmpty(urlData.getVideoLink())) {
            downloader.downloadFile(urlData.getVideoLink());
            return;
        }

        addSubscription(
                repository.getMediaInfo(urlData.getMediaId())
                        .map(new MediaInfoDownloadMapper(urlData))
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UrlData>() {
                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e("Error download IGTV -> %s", e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onNext(UrlData item) {
                                downloader.downloadFile(item.getVideoLink());
                            }
                        }));
    }

    @Override
    public void start() {
        // Passes the stored cursor; on the first load, loadPage ignores it and requests the
        // channel URL instead.
        loadPage(user.getPk(), viewModel.endCursor);
    }

    @Override
    public void stop() {
        disposeSubscriptions();
    }

    /**
     * Shows progress, then chooses the request. Every exit hides progress again: the early return,
     * onError and onCompleted.
     */
    public void loadPage(String userId, final String cursor) {
        view.showProgress();

        Observable<List<UrlData>> observable;

        if (viewModel.initialLoad) {
            // Cleared before the request, so a failed first load is not retried through the
            // channel URL, unless restoreState finds nothing kept and sets it again.
            viewModel.initialLoad = false;
            String url = "https://www.instagram.com/" + user.getUsername() + "/channel/?__a=1";
            observable = repository.getIgtv(url).map(this::parseGraphResult);
        } else {
            // The check reads the ViewModel's cursor, not the argument. With no cursor there is no
            // further page to request, so it stops here.
            if (TextUtils.isEmpty(viewModel.endCursor)) {
                view.hideProgress();
                return;
            }

            // Requests the page after cursor for userId, and parseUserResult appends it to the
            // shared list.
            observable = repository.getIgtvPage(userId, cursor).map(this::parseUserResult);
        }

        addSubscription(observable
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UrlData>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        // Earlier pages stay on screen after a failed page. The empty state
                        // appears only when nothing has been loaded at all.
                        if (viewModel.mediaList.isEmpty()) {
                            view.showEmptyState();
                        }
                        timber.log.Timber.e("Error get IGTV media %s", e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                        view.hideProgress();
                    }

                    @Override
                    public void onNext(List<UrlData> urlDataList) {
                        // The list holds all pages so far, so an empty list means nothing has been
                        // loaded at all, not just an empty page.
                        if (!urlDataList.isEmpty()) {
                            view.showMedia(urlDataList);
                        } else {
                            view.showEmptyState();
                        }
                    }
                }));
    }

    public void loadNextPage() {
        // hasNextPage is set from the last page's PageInfo in appendEdges. It starts false, so
        // this does nothing before the first page arrives.
        if (viewModel.hasNextPage) {
            loadPage(user.getPk(), viewModel.endCursor);
        }
    }

    /**
     * A null bundle means a fresh screen, so it loads from the network. Otherwise it shows what
     * the ViewModel kept, without requesting anything; when it kept nothing (the screen was rebuilt
     * before the first page arrived) the first page is loaded again.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            view.restoreState(savedInstanceState);

            List<UrlData> temp = viewModel.mediaList;
            if (temp != null && !temp.isEmpty()) {
                view.showMedia(temp);
                view.hideProgress();
            } else {
                viewModel.initialLoad = true;
                start();
            }
        } else {
            start();
        }
    }

    public void saveState(Bundle outState) {
        // Only the view's own state goes into the bundle. The list and paging state are kept by
        // the ViewModel.
        view.saveState(outState);
    }
}
