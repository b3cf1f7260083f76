/*
 * Loads one user's posts page by page, turns two response shapes into PostData lists kept in a
 * PostMediaViewModel, and hands them to a PostMediaView. start() picks the path: a paged request
 * keyed by maxId, or a GraphQL path keyed by endCursor and hasNextPage. A failed paged request
 * falls back to GraphQL, and a successful GraphQL page sets useGraphQL for later calls. Both
 * parsers append to the view model's list and return that whole list, so the view gets every post
 * loaded so far. Requests run on the io scheduler, results arrive on the main thread, and the
 * subscriptions sit in a composite that stop() clears.
 */
package com.drareren.instastory.taskposts;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import androidx.core.util.Pair;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.post.Caption;
import com.drareren.instastory.data.source.model.post.PostData;
import com.drareren.instastory.data.source.model.post.PostItem;
import com.drareren.instastory.data.source.model.post.PostResult;
import com.drareren.instastory.data.source.model.post.graphql.EdgeOwnerToTimelineMedia;
import com.drareren.instastory.data.source.model.post.graphql.Edges;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostDataResult;
import com.drareren.instastory.data.source.model.post.graphql.GraphQLPostResult;
import com.drareren.instastory.data.source.model.post.graphql.Node;
import com.drareren.instastory.data.source.model.post.graphql.PageInfo;
import com.drareren.instastory.data.source.model.post.graphql.User;
import com.drareren.instastory.data.source.model.post.graphql.mediainfo.caption.EdgeMediaToCaption;
import com.drareren.instastory.data.source.model.post.graphql.mediainfo.media.EdgeSidecarToChildren;
import com.drareren.instastory.data.source.model.reelmedia.Candidate;
import com.drareren.instastory.data.source.model.reelmedia.Item;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class PostMediaPresenter implements BasePresenter {

    private AppRepository repository;
    private StoryDownloader downloader;
    /**
     * Holds every in-flight request so clearDisposables() can cancel them together.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private PostMediaView view;
    private PostMediaViewModel viewModel;

    private BaseUser user;
    private String username;
    /**
     * Starts as the owner's picture and is replaced by the one in the first GraphQL page, which
     * later GraphQL items then use.
     */
    private String profilePicUrl;
    private String userPk;

    public PostMediaPresenter(PostMediaView view) {
        this.view = view;
        // Scoping the view model to the activity keeps the list and cursors across activity
        // recreation, which restoreState() relies on.
        this.viewModel = new ViewModelProvider(view.getActivity()).get(PostMediaViewModel.class);
        // If the preference is set, start skips the paged request and goes straight to the GraphQL
        // path; a path the kept view model has already switched to stays.
        viewModel.useGraphQL |= AppPreferences.getInstance().isFixStoryNotFound();

        repository = AppRepository.getInstance();
        subscriptions = new rx.subscriptions.CompositeSubscription();

        // getMediaOwner() must not return null, since the next lines read from it straight away.
        user = view.getMediaOwner();
        username = view.getUsername();
        profilePicUrl = user.getProfilePicUrl();
        userPk = user.getPk();

        downloader = new StoryDownloader(MyApplication.getInstance(), username, null);
    }

    /**
     * Stores the page's maxId for the next paged request, then appends one PostData per supported
     * item. A null result changes nothing and returns the list unchanged.
     */
    private List<PostData> parsePostResult(PostResult postResult) {
        List<PostData> postDataList = viewModel.posts;
        if (postResult != null) {
            viewModel.maxId = postResult.getMaxId();
            List<PostItem> postItems = postResult.getPostItems();
            if (postItems != null && !postItems.isEmpty()) {
                // Read once per page, so every item's age is measured against the same instant.
                long currentTime = System.currentTimeMillis() / 1000;
                for (PostItem postItem : postItems) {
                    addPostItem(currentTime, postItem, postDataList);
                }
            }
        }

        return postDataList;
    }

    /**
     * A fresh builder is made per post. Media types other than 1, 2 and 8 add no PostData at all.
     */
    private void addPostItem(long currentTime, PostItem postItem, List<PostData> postDataList) {
        final UrlData.Builder urlDataItemBuilder = new UrlData.Builder();
        urlDataItemBuilder.userName(username);
        // Stores the difference between now and the item's taken-at value; for example, 5000 and
        // 4400 give 600.
        urlDataItemBuilder.takeAt(currentTime - postItem.getTakenAt());
        urlDataItemBuilder.profilePicUrl(user.getProfilePicUrl());

        int mediaType = postItem.getMediaType();
        switch (mediaType) {
            case 1: // photo
            case 2: // video
                addSingleItem(postItem, postDataList, urlDataItemBuilder);
                break;
            case 8: // carousel
                final List<UrlData> carouselItemList = new ArrayList<>();
                String imagePreview;

                // The carousel's preview comes from its first child, so getItems() must be
                // non-empty.
                Item itemCheck = postItem.getItems().get(0);
                if (itemCheck.getVideoVersions() != null) {
                    urlDataItemBuilder.hasVideo(true);
                    List<Candidate> candidates = itemCheck.getImageVersions2().getCandidates();
                    imagePreview = pickPreviewUrl(candidates, candidates.size());
                } else {
                    urlDataItemBuilder.hasVideo(false);
                    List<Candidate> candidates = itemCheck.getImageVersions2().getCandidates();
                    imagePreview = pickPreviewUrl(candidates, candidates.size());
                }

                // Every child is built from the same builder, so the user name, age and profile
                // picture set above apply to all of them. Each child, video or not, takes its
                // first image candidate as photoLinkOrigin.
                for (Item item : postItem.getItems()) {
                    boolean hasVideo = item.getVideoVersions() != null;
                    urlDataItemBuilder.hasVideo(hasVideo);
                    if (hasVideo) {
                        urlDataItemBuilder.videoLink(item.getVideoVersions().get(0).getUrl());
                        urlDataItemBuilder.photoLinkOrigin(item.getImageVersions2().getCandidates().get(0).getUrl());
                    } else {
                        urlDataItemBuilder.photoLinkOrigin(item.getImageVersions2().getCandidates().get(0).getUrl());
                    }
                    urlDataItemBuilder.photoLinkPreview(imagePreview);

                    Caption caption = postItem.getCaption();
                    if (caption != null) {
                        urlDataItemBuilder.caption(caption.getText());
                    }

                    carouselItemList.add(urlDataItemBuilder.build());
                }

                // The pair describes the whole post: media type 8 and the first child's preview.
                Pair<Integer, String> pair = Pair.create(postItem.getMediaType(), imagePreview);

                PostData postData = new PostData(pair, carouselItemList);
                postData.setProductType(postItem.getProductType());
                postDataList.add(postData);
                break;
        }

    }

    /**
     * Wraps one photo or video into a PostData with a one-element list. The first image candidate
     * becomes photoLinkOrigin and pickPreviewUrl chooses the preview.
     */
    private void addSingleItem(PostItem postItem, List<PostData> postDataList, UrlData.Builder urlDataItemBuilder) {
        String imagePreview;
        if (postItem.getVideoVersions() != null) { //Video
            urlDataItemBuilder.hasVideo(true);
            urlDataItemBuilder.videoLink(postItem.getVideoVersions().get(0).getUrl());
            List<Candidate> candidates = postItem.getImageVersions2().getCandidates();
            urlDataItemBuilder.photoLinkOrigin(candidates.get(0).getUrl());
            imagePreview = pickPreviewUrl(candidates, candidates.size());
        } else {
            List<Candidate> candidates = postItem.getImageVersions2().getCandidates();
            urlDataItemBuilder.photoLinkOrigin(candidates.get(0).getUrl());
            imagePreview = pickPreviewUrl(candidates, candidates.size());
        }
        urlDataItemBuilder.photoLinkPreview(imagePreview);
        Caption caption = postItem.getCaption();
        if (caption != null) {
            urlDataItemBuilder.caption(caption.getText());
        }

        Pair<Integer, String> pair = Pair.create(postItem.getMediaType(), imagePreview);
        final List<UrlData> singleUrlDataList = new ArrayList<>();
        singleUrlDataList.add(urlDataItemBuilder.build());

        PostData postData = new PostData(pair, singleUrlDataList);
        postData.setProductType(postItem.getProductType());
        postDataList.add(postData);
    }

    /**
     * With three or more candidates the second-to-last is used, with two the last, and with one
     * the only entry. For example, 5 candidates give index 3 and 2 give index 1. An empty list
     * throws IndexOutOfBoundsException.
     */
    private String pickPreviewUrl(List<Candidate> candidates, int size) {
        if (size >= 3) {
            return candidates.get(size - 2).getUrl();
        } else if (size >= 2) {
            return candidates.get(size - 1).getUrl();
        } else {
            return candidates.get(0).getUrl();
        }
    }

    /**
     * A null endCursor means no GraphQL page has been parsed yet, so the first page is fetched by
     * username. Later pages are fetched by userPk and cursor while hasNextPage holds. If neither
     * case applies, no request is made.
     */
    private void loadPosts() {
        view.showLoading();

        Observable<List<PostData>> observable = null;
        if (viewModel.endCursor == null) {
            //First Page
            observable = repository.getGraphQLPost(username)
                    .map(this::parseGraphQLUser);
        } else if (viewModel.hasNextPage) {
            // Asks for 12 posts per page; the count is passed as a string.
            observable = repository
                    .getGraphQLPostData(userPk, "12", viewModel.endCursor)
                    .map(this::parseGraphQLData);
        }

        if (observable != null) {
            Subscription subscription = observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<PostData>>() {
                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showNoMedia();

                            // Only the error's message is logged, not its stack trace.
                            timber.log.Timber.e("Error get Post media %s", e.getMessage());
                        }

                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                        }

                        @Override
                        public void onNext(List<PostData> postDataList) {
                            // Any delivered GraphQL page makes start() and loadMore() stay on this
                            // path from now on.
                            viewModel.useGraphQL = true;
                            // The list holds every post so far, so it is empty only when nothing
                            // at all has been loaded.
                            if (!postDataList.isEmpty()) {
                                view.showPosts(postDataList);
                            } else {
                                view.showNoMedia();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Only the first page carries the profile picture, which later pages reuse. It starts the list
     * over, so posts a failed paged load left are not shown twice.
     */
    private List<PostData> parseGraphQLUser(GraphQLPostResult graphQLPostResult) {
        viewModel.posts.clear();
        // Keeps the first page's picture in the field so that parseTimelineMedia and the later
        // pages use it.
        User user = graphQLPostResult.getGraphQL().getUser();
        profilePicUrl = user.getProfilePicUrl();
        return parseTimelineMedia(user.getEdgeOwnerToTimelineMedia());
    }

    /**
     * Appends a later page to the existing list and leaves profilePicUrl as the first page set it.
     */
    private List<PostData> parseGraphQLData(GraphQLPostDataResult graphQLPostDataResult) {
        User user = graphQLPostDataResult.getData().getUser();
        return parseTimelineMedia(user.getEdgeOwnerToTimelineMedia());
    }

    /**
     * Updates hasNextPage and endCursor before reading the items, so the next loadPosts() call
     * continues from this page.
     */
    private List<PostData> parseTimelineMedia(EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia) {
        PageInfo pageInfo = edgeOwnerToTimelineMedia.getPageInfo();
        viewModel.hasNextPage = pageInfo.getHasNextPage();
        viewModel.endCursor = pageInfo.getEndCursor();

        List<PostData> postDataList = viewModel.posts;
        List<Edges> edges = edgeOwnerToTimelineMedia.getEdgesList();

        long currentTime = System.currentTimeMillis() / 1000;
        for (Edges edge : edges) {
            Node node = edge.getNode();
            // One builder per post. Inside a carousel it is shared by all children, so the caption
            // and age set here repeat on each child.
            final UrlData.Builder urlDataItemBuilder = new UrlData.Builder();
            urlDataItemBuilder.userName(username);
            urlDataItemBuilder.profilePicUrl(profilePicUrl);
            urlDataItemBuilder.takeAt(currentTime - node.getTakenAtTimestamp());

            EdgeMediaToCaption edgeMediaToCaption = node.getEdgeMediaToCaption();
            // Only the first caption edge is used, and only if the list has one.
            if (edgeMediaToCaption != null && !edgeMediaToCaption.getEdgesList().isEmpty()) {
                urlDataItemBuilder.caption(edgeMediaToCaption.getEdgesList().get(0).getNode().getText());
            }

            final List<UrlData> urlDataList = new ArrayList<>();
            // getThumbnailResourceList() must be non-empty; its first entry is the post's
            // thumbnail.
            String thumbnailUrl = node.getThumbnailResourceList().get(0).getSrc();

            int mediaType;
            EdgeSidecarToChildren edgeSidecarToChildren = node.getEdgeSidecarToChildren();
            // The presence of sidecar children alone marks a carousel. A video child gets its
            // video URL with the display URL as preview, and a photo child uses the display URL as
            // both preview and origin.
            if (edgeSidecarToChildren != null) {
                mediaType = 8; // carousel

                List<com.drareren.instastory.data.source.model.post.graphql.mediainfo.media.Edges> nodes = edgeSidecarToChildren.getEdgesList();
                for (com.drareren.instastory.data.source.model.post.graphql.mediainfo.media.Edges nodeEdge : nodes) {

                    com.drareren.instastory.data.source.model.post.graphql.mediainfo.media.Node n = nodeEdge.getNode();
                    if (n.getVideo()) {
                        urlDataItemBuilder.hasVideo(true);
                        urlDataItemBuilder.videoLink(n.getVideoUrl());
                        urlDataItemBuilder.photoLinkPreview(n.getDisplayUrl());
                    } else {
                        urlDataItemBuilder.hasVideo(false);
                        urlDataItemBuilder.photoLinkPreview(n.getDisplayUrl());
                        urlDataItemBuilder.photoLinkOrigin(n.getDisplayUrl());
                    }

                    urlDataList.add(urlDataItemBuilder.build());
                }

                Pair<Integer, String> pair = Pair.create(mediaType, node.getThumbnailResourceList().get(0).getSrc());

                postDataList.add(new PostData(pair, urlDataList));
            } else {
                // A video gets its video URL and the thumbnail as preview but no photoLinkOrigin.
                // A photo gets the thumbnail as preview and the display URL as origin.
                if (node.getVideo()) {
                    mediaType = 2; // video
                    urlDataItemBuilder.hasVideo(true);
                    urlDataItemBuilder.videoLink(node.getVideoUrl());
                    urlDataItemBuilder.photoLinkPreview(thumbnailUrl);
                } else {
                    mediaType = 1; // photo
                    urlDataItemBuilder.hasVideo(false);
                    urlDataItemBuilder.photoLinkPreview(thumbnailUrl);
                    urlDataItemBuilder.photoLinkOrigin(node.getDisplayUrl());
                }

                urlDataList.add(urlDataItemBuilder.build());

                Pair<Integer, String> pair = Pair.create(mediaType, node.getThumbnailResourceList().get(0).getSrc());
                PostData postData = new PostData(pair, urlDataList);
                postData.setProductType(node.getProductType());
                postDataList.add(postData);
            }

        }

        return postDataList;
    }

    /**
     * With saved state, posts come from the view model and nothing is fetched again. An empty list
     * (the screen was rebuilt before a page arrived) loads again.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            // The view restores its own Bundle state before any posts are shown.
            view.restoreState(savedInstanceState);

            List<PostData> postDataList = viewModel.posts;
            if (postDataList != null && !postDataList.isEmpty()) {
                view.showPosts(postDataList);
                view.hideLoading();
            } else {
                start();
            }
        } else {
            start();
        }
    }

    public void saveState(Bundle outState) {
        view.saveState(outState);
    }

    /**
     * CompositeSubscription.clear() unsubscribes pending requests but, unlike unsubscribe(),
     * leaves the composite usable for later loads.
     */
    public void clearDisposables() {
        subscriptions.clear();
    }

    /**
     * Video items download their video link and other items their full-size photo link.
     */
    public void downloadMedia(UrlData urlData) {
        if (urlData.isHasVideo()) {
            downloader.downloadFile(urlData.getVideoLink());
        } else {
            downloader.downloadFile(urlData.getPhotoLinkOrigin());
        }
    }

    /**
     * Issues one download call per item, in list order.
     */
    public void downloadAll(List<UrlData> urlDataList) {
        for (UrlData item : urlDataList) {
            downloadMedia(item);
        }
    }

    @Override
    public void start() {
        // The paged path starts from viewModel.maxId, which is "" until a page has set it.
        if (!viewModel.useGraphQL) {
            loadPostsPage(userPk, viewModel.maxId);
        } else {
            loadPosts();
        }
    }

    @Override
    public void stop() {
        clearDisposables();
    }

    /**
     * On the paged path an empty or null maxId means there are no further pages. The GraphQL path
     * continues only while hasNextPage is set.
     */
    public void loadMore() {
        if (!viewModel.useGraphQL) {
            if (!TextUtils.isEmpty(viewModel.maxId)) {
                loadPostsPage(userPk, viewModel.maxId);
            }
        } else if (viewModel.hasNextPage) {
            loadPosts();
        }
    }

    /**
     * Starts one paged request. The result passes through parsePostResult, which stores the next
     * maxId and appends to the shared list.
     */
    public void loadPostsPage(String userPk, String maxId) {
        view.showLoading();

        Subscription subscription = repository.getPosts(userPk, maxId)
                .map(this::parsePostResult)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PostData>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure switches to the GraphQL loader, which shows loading again
                        // and starts at its first page if no endCursor exists. Loading is not
                        // hidden here because that loader takes over the indicator.
                        loadPosts();
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(List<PostData> postDataList) {
                        // The list holds every post so far, so showNoMedia() follows only when no
                        // post has loaded at all.
                        if (!postDataList.isEmpty()) {
                            view.showPosts(postDataList);
                        } else {
                            view.showNoMedia();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
