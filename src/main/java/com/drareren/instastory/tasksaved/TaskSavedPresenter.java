/*
 * Loads a user's saved posts into a screen through one of two sources and downloads their media.
 * The saved-items API pages by maxId, and each item is converted into PostData with its links
 * filled in. The GraphQL source pages by cursor and yields thumbnail-only posts that carry a
 * shortcode, which getMediaByShortcode later resolves into full UrlData. Both paths append to the
 * posts list held in the shared SavedMediaViewModel and hand that whole list to the view, so every
 * showPosts call receives all pages so far. Requests run on the io scheduler, deliver on the main
 * thread, and are tracked so stop can cancel them.
 */
package com.drareren.instastory.tasksaved;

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
import com.drareren.instastory.data.source.model.reelmedia.Candidate;
import com.drareren.instastory.data.source.model.reelmedia.Item;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.data.source.model.saved.SavedMedia;
import com.drareren.instastory.data.source.model.saved.SavedResult;
import com.drareren.instastory.data.source.model.saved.graphql.EdgeSavedMedia;
import com.drareren.instastory.data.source.model.saved.graphql.Edges;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedDataResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphQLMediaSavedResult;
import com.drareren.instastory.data.source.model.saved.graphql.GraphType;
import com.drareren.instastory.data.source.model.saved.graphql.Node;
import com.drareren.instastory.data.source.model.saved.graphql.PageInfo;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.caption.EdgeMediaToCaption;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.DisplayResources;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.EdgeSidecarToChildren;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.Owner;
import com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.ShortcodeMedia;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class TaskSavedPresenter implements BasePresenter {

    /**
     * The screen supplies the user pk, username and activity, and receives results, progress and
     * empty-state calls.
     */
    private SavedMediaView view;

    /**
     * Holds paging state (maxId, endCursor, hasNextPage, useGraphQL) and the accumulated posts
     * that every parse method appends to.
     */
    private SavedMediaViewModel viewModel;

    private AppRepository repository;

    /**
     * Tracks in-flight page loads so that stop can cancel them. getMediaByShortcode does not
     * register its observable here.
     */
    private CompositeSubscription subscriptions;

    /**
     * One downloader serves every download, and downloadItem resets its prefix before each file.
     */
    private StoryDownloader downloader;

    /**
     * Read once from the view. Only the GraphQL continuation requests use it; the first GraphQL
     * page is fetched by username instead.
     */
    private String userId;

    public TaskSavedPresenter(SavedMediaView view) {
        this.view = view;
        this.userId = view.getUserPk();
        // The ViewModel is scoped to the activity, so posts, maxId and cursor state survive
        // recreation of this presenter.
        viewModel = new ViewModelProvider(view.getActivity()).get(SavedMediaViewModel.class);
        // The preference seeds useGraphQL, which a kept ViewModel may already hold. When it is true,
        // loadPosts skips getSavedMedia and goes straight to the GraphQL path.
        viewModel.useGraphQL |= AppPreferences.getInstance().isFixStoryNotFound();
        repository = AppRepository.getInstance();
        subscriptions = new CompositeSubscription();

        downloader = new StoryDownloader(MyApplication.getInstance(), null, null);
    }

    /**
     * Loads the first GraphQL page by username while endCursor is null, and later pages by userId
     * and cursor. If a cursor exists but hasNextPage is false, no request is made.
     */
    private void loadGraphQLPage() {
        view.hideProgress();
        Observable<List<PostData>> request = null;

        if (viewModel.endCursor == null) {
            request = repository.getGraphQLSavedMedia(view.getUsername()).map(this::parseGraphQlResult);
        } else if (viewModel.hasNextPage) {
            // The continuation request asks for the batch that follows the stored endCursor.
            request = repository.getGraphQLSavedMediaList(userId, "12", viewModel.endCursor).map(this::parseGraphQlDataResult);
        }

        // A null request means there is nothing left to load, so no view callbacks fire.
        if (request != null)
            addSubscription(
                    request.subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<PostData>>() {
                                @Override
                                public void onError(Throwable e) {
                                    view.onLoadFinished();
                                    view.showEmptyView();
                                    timber.log.Timber.e("Error get posts saved media %s", e.getMessage());
                                }

                                @Override
                                public void onCompleted() {
                                    view.onLoadFinished();
                                }

                                @Override
                                public void onNext(List<PostData> datas) {
                                    // After any GraphQL page arrives, useGraphQL stays true, so
                                    // loadMore follows the cursor instead of maxId from then on.
                                    viewModel.useGraphQL = true;
                                    // datas is the whole accumulated list, so it is empty only
                                    // when no page has produced any post.
                                    if (!datas.isEmpty()) {
                                        view.showPosts(datas);
                                    } else {
                                        view.showEmptyView();
                                    }
                                }
                            })
            );
    }


    /**
     * Converts one saved item and appends the result to list. Media types 1 and 2 become a
     * single-media post, type 8 becomes a gallery, and any other type adds nothing.
     */
    private void convertPostItem(long currentTime, PostItem item, List<PostData> list) {
        UrlData.Builder builder = new UrlData.Builder();

        BaseUser user = item.getUser();

        builder.userName(user.getUsername());
        // Age in seconds, for example a currentTime of 1000 and takenAt of 400 give 600.
        builder.takeAt(currentTime - item.getTakenAt());
        builder.profilePicUrl(user.getProfilePicUrl());

        switch (item.getMediaType()) {
            case 1:
            case 2:

                addSingleMediaPost(item, list, builder);

                break;
            case 8:

                List<UrlData> urlDataList = new ArrayList<>();
                String primaryUri;

                // The first child supplies the cover preview for the whole gallery, so an empty
                // items list throws here. Inside map, that error reaches onError.
                Item firstItem = item.getItems().get(0);

                if (firstItem.getVideoVersions() != null) {
                    builder.hasVideo(true);
                    List<Candidate> imgList = firstItem.getImageVersions2().getCandidates();
                    primaryUri = pickPreviewUrl(imgList, imgList.size());
                } else {
                    builder.hasVideo(false);
                    List<Candidate> imgList = firstItem.getImageVersions2().getCandidates();
                    primaryUri = pickPreviewUrl(imgList, imgList.size());
                }

                // Each child becomes one UrlData on the shared builder, keeping the post's
                // username, age and picture set above.
                for (Item mediaData : item.getItems()) {

                    boolean hasVideo = mediaData.getVideoVersions() != null;

                    builder.hasVideo(hasVideo);

                    if (hasVideo) {
                        // For a video child the first video version is the download link and the
                        // first image candidate is the original still.
                        builder.videoLink(mediaData.getVideoVersions().get(0).getUrl());
                        builder.photoLinkOrigin(mediaData.getImageVersions2().getCandidates().get(0).getUrl());
                    } else {
                        builder.photoLinkOrigin(mediaData.getImageVersions2().getCandidates().get(0).getUrl());
                    }

                    // Every child shows the gallery cover as its preview, not its own image.
                    builder.photoLinkPreview(primaryUri);

                    Caption caption = item.getCaption();

                    if (caption != null) {
                        builder.caption(caption.getText());
                    }
                    urlDataList.add(builder.build());
                }

                // The pair of media type and cover URL drives how the post tile is shown.
                Pair<Integer, String> primaryDataImage = Pair.create(item.getMediaType(), primaryUri);
                PostData singleGalleryPost = new PostData(primaryDataImage, urlDataList);
                singleGalleryPost.setProductType(item.getProductType());

                list.add(singleGalleryPost);

                break;
        }

    }

    /**
     * Builds a post with exactly one UrlData from an item of type 1 or 2 and appends it to list.
     */
    private void addSingleMediaPost(PostItem item, List<PostData> list, UrlData.Builder builder) {

        String primaryUri;

        if (item.getVideoVersions() != null) {
            builder.hasVideo(true);
            builder.videoLink(item.getVideoVersions().get(0).getUrl());
            List<Candidate> imgList = item.getImageVersions2().getCandidates();
            // The original photo is candidate 0, while the preview comes from pickPreviewUrl and
            // is usually a different size.
            builder.photoLinkOrigin(imgList.get(0).getUrl());
            primaryUri = pickPreviewUrl(imgList, imgList.size());
        } else {
            List<Candidate> imgList = item.getImageVersions2().getCandidates();
            builder.photoLinkOrigin(imgList.get(0).getUrl());
            primaryUri = pickPreviewUrl(imgList, imgList.size());
        }

        builder.photoLinkPreview(primaryUri);

        Caption caption = item.getCaption();

        if (caption != null) {
            builder.caption(caption.getText());
        }

        Pair<Integer, String> primaryDataImage = Pair.create(item.getMediaType(), primaryUri);
        List<UrlData> urlDataList = new ArrayList<>();
        urlDataList.add(builder.build());
        PostData singlePost = new PostData(primaryDataImage, urlDataList);
        singlePost.setProductType(item.getProductType());

        list.add(singlePost);
    }

    /**
     * Chooses a preview candidate by list size: with 3 or more it takes the second-to-last, with
     * exactly 2 the last, and with 1 the first. For example, size 4 gives index 2 and size 2 gives
     * index 1. An empty list throws.
     */
    private String pickPreviewUrl(List<Candidate> imgList, int imgListSize) {
        String primaryUri;

        if (imgListSize >= 3) {
            primaryUri = imgList.get(imgListSize - 2).getUrl();
        } else if (imgListSize >= 2) {
            primaryUri = imgList.get(imgListSize - 1).getUrl();
        } else {
            primaryUri = imgList.get(0).getUrl();
        }

        return primaryUri;
    }

    /**
     * Stores the page's cursor state, then turns each edge into a thumbnail-only post appended to
     * viewModel.posts, which is also the list returned.
     */
    private List<PostData> parseGraphQlMedia(EdgeSavedMedia edgeSavedMedia) {
        PageInfo pageInfo = edgeSavedMedia.getPageInfo();

        // loadGraphQLPage uses a null endCursor to mean that no GraphQL page has loaded yet.
        viewModel.hasNextPage = pageInfo.getHasNextPage();
        viewModel.endCursor = pageInfo.getEndCursor();

        List<PostData> postList = viewModel.posts;

        for (Edges e : edgeSavedMedia.getEdgesList()) {
            UrlData.Builder builder = new UrlData.Builder();
            Node node = e.getNode();
            // The post type comes from the node's type name through GraphType, not from a numeric
            // media type.
            int typePost = GraphType.getGraphType(node.getTypeName());

            String primaryUri = node.getThumbnailSrc();

            List<UrlData> urlDataList = new ArrayList<>();
            // A placeholder UrlData with no fields set; the real links come later from
            // getMediaByShortcode.
            urlDataList.add(builder.build());

            Pair<Integer, String> primaryDataImage = Pair.create(typePost, primaryUri);

            PostData singleGalleryPost = new PostData(primaryDataImage, urlDataList);
            // Marks the post as needing a detail lookup by this shortcode.
            singleGalleryPost.setGetMediaDetail(Pair.create(true, node.getShortcode()));
            singleGalleryPost.setProductType(node.getProductType());

            postList.add(singleGalleryPost);
        }

        return postList;
    }

    /**
     * Appends the converted items to viewModel.posts and returns that list. A null result leaves
     * both maxId and posts unchanged.
     */
    private List<PostData> parseSavedResult(SavedResult savedResult) {
        List<PostData> postList = viewModel.posts;

        if (savedResult != null) {

            // maxId may be absent, which leaves maxId empty and ends its paging in loadMore.
            viewModel.maxId = savedResult.getMaxId();

            List<SavedMedia> savedMediaList = savedResult.getSavedItems();

            if (savedMediaList != null && !savedMediaList.isEmpty()) {

                // One timestamp in seconds serves the whole page, so all ages are measured from
                // the same moment.
                long currentTime = System.currentTimeMillis() / 1000L;

                for (SavedMedia savedMedia : savedMediaList) {
                    convertPostItem(currentTime, savedMedia.getPostItem(), postList);
                }
            }
        }

        return postList;
    }

    private List<PostData> parseGraphQlResult(GraphQLMediaSavedResult result) {
        // The first GraphQL page starts over, replacing posts a failed API load left.
        viewModel.posts.clear();
        return parseGraphQlMedia(result.getGraphQL().getUser().getEdgeSavedMedia());
    }

    /**
     * Continuation pages append to the existing posts without clearing them.
     */
    private List<PostData> parseGraphQlDataResult(GraphQLMediaSavedDataResult result) {
        return parseGraphQlMedia(result.getData().getUser().getEdgeSavedMedia());
    }

    public void loadMore() {
        // Saved-result paging stops when maxId is empty. Cursor paging stops when
        // hasNextPage is false.
        if (!viewModel.useGraphQL) {
            if (!TextUtils.isEmpty(viewModel.maxId)) {
                loadPosts(viewModel.maxId);
            }
        } else {
            if (viewModel.hasNextPage)
                loadGraphQLPage();
        }
    }

    /**
     * Requests one saved-items page after maxId, which is null on the first load. When useGraphQL
     * is set, it delegates to the GraphQL loader instead.
     */
    public void loadPosts(String maxId) {
        view.hideProgress();
        if (!viewModel.useGraphQL) {
            // subscribeOn applies to the whole chain, so parseSavedResult and its changes to
            // viewModel.posts run on the io thread before results move to the main thread.
            addSubscription(repository.getSavedMedia(maxId)
                    .map(this::parseSavedResult)
                    .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<PostData>>() {
                        @Override
                        public void onError(Throwable e) {
                            // If getSavedMedia fails, loading falls back to the GraphQL path. Its
                            // success handler then sets useGraphQL, which switches later loadMore
                            // calls over.
                            loadGraphQLPage();
                        }

                        @Override
                        public void onCompleted() {
                            view.onLoadFinished();
                        }

                        @Override
                        public void onNext(List<PostData> postData) {
                            // postData is the accumulated list, so it is empty only if no saved
                            // item has been converted.
                            if (!postData.isEmpty()) {
                                view.showPosts(postData);
                            } else {
                                view.showEmptyView();
                            }
                        }
                    }));
        } else {
            loadGraphQLPage();
        }
    }

    @Override
    public void start() {
        // Starts from the retained maxId, so a kept ViewModel resumes at the next page rather than
        // the first.
        loadPosts(viewModel.maxId);
    }

    @Override
    public void stop() {
        unsubscribe();
    }

    /**
     * Called with the saved bundle, or null on a fresh start.
     */
    public void restoreState(Bundle dataSaved) {
        if (dataSaved != null) {
            view.restoreInstanceState(dataSaved);

            // A recreated screen redraws from the retained posts instead of reloading them; with
            // none retained (it was rebuilt before a page arrived) it loads again.
            if (viewModel.posts != null && !viewModel.posts.isEmpty()) {
                view.showPosts(viewModel.posts);
                view.onLoadFinished();
            } else {
                start();
            }
        } else {
            // A fresh start loads from the retained maxId, which is null on first use.
            start();
        }
    }

    /**
     * Only view state goes into the bundle; loaded posts and paging state survive through the
     * ViewModel.
     */
    public void saveState(Bundle outState) {
        view.saveInstanceState(outState);
    }

    /**
     * Unsubscribe the subscription
     */
    public void unsubscribe() {
        // clear, unlike unsubscribe, cancels the tracked requests but leaves the composite usable
        // for new subscriptions after a later start.
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Downloads the video link for video items and the original photo otherwise, naming the file
     * with the item's username as prefix.
     */
    public void downloadItem(UrlData item) {
        downloader.setPrefix(item.getUserName());
        String uriPrimary;

        if (item.isHasVideo()) {
            uriPrimary = item.getVideoLink();
        } else {
            uriPrimary = item.getPhotoLinkOrigin();
        }

        downloader.downloadFile(uriPrimary);
    }

    /**
     * Downloads run one call after another, and each call resets the shared downloader's prefix to
     * that item's user.
     */
    public void downloadAll(List<UrlData> items) {
        for (UrlData urlData : items) {
            downloadItem(urlData);
        }
    }

    /**
     * Returns an observable the caller must subscribe to and dispose of itself. It resolves one
     * shortcode into one UrlData per sidecar child, or a single UrlData for plain media; the map
     * runs on io and results arrive on the main thread.
     */
    public Observable<List<UrlData>> getMediaByShortcode(final String shortcode) {
        return repository
                .getMediaInfoData(shortcode)
                .subscribeOn(rx.schedulers.Schedulers.io()).map(mediaInfoData -> {
                    List<UrlData> urlDataList = new ArrayList<>();
                    ShortcodeMedia shortcodeMedia = mediaInfoData.getData().getShortcodeMedia();

                    long takenAtTimestamp = shortcodeMedia.getTakenAtTimestamp();

                    Owner owner = shortcodeMedia.getOwner();

                    UrlData.Builder builder = new UrlData.Builder();
                    builder.userName(owner.getUsername());
                    builder.profilePicUrl(owner.getProfilePicUrl());
                    // Age in seconds, computed the same way as for API items.
                    builder.takeAt((System.currentTimeMillis() / 1000L) - takenAtTimestamp);

                    EdgeMediaToCaption edgeMediaToCaption = shortcodeMedia.getEdgeMediaToCaption();

                    // Only the first caption edge is used.
                    if (edgeMediaToCaption != null && !edgeMediaToCaption.getEdgesList().isEmpty()) {
                        builder.caption(edgeMediaToCaption.getEdgesList().get(0).getNode().getText());
                    }

                    EdgeSidecarToChildren edgeSidecarToChildren = shortcodeMedia.getEdgeSidecarToChildren();

                    if (edgeSidecarToChildren != null) {
                        // The builder is shared across children, so owner, age and caption are the
                        // same on each child's UrlData.
                        for (com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.Edges edge : edgeSidecarToChildren.getEdgesList()) {
                            com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media.Node node = edge.getNode();
                            List<DisplayResources> displayResources = node.getDisplayResourcesList();
                            if (node.getVideo()) {
                                String uriPrimary = node.getVideoUrl();
                                // For a video child the preview is the first display resource and
                                // there is no separate original photo link.
                                String uriPreview = displayResources.get(0).getSrc();

                                builder.hasVideo(true);
                                builder.videoLink(uriPrimary);
                                builder.photoLinkPreview(uriPreview);
                            } else {
                                String uriPreview = displayResources.get(0).getSrc();
                                // Photos take the first display resource as the preview and the
                                // last as the original, so resources a, b, c give preview a and
                                // original c.
                                String uriPrimary = displayResources.get(displayResources.size() - 1).getSrc();

                                builder.hasVideo(false);
                                builder.photoLinkPreview(uriPreview);
                                builder.photoLinkOrigin(uriPrimary);
                            }

                            urlDataList.add(builder.build());
                        }
                    } else {

                        // Without a sidecar the post holds one media item, and its display
                        // resources follow the same first and last rule.
                        List<DisplayResources> displayResources = shortcodeMedia.getDisplayResourcesList();
                        String uriPreview = displayResources.get(0).getSrc();

                        if (shortcodeMedia.getVideo()) {
                            builder.hasVideo(true);
                            builder.videoLink(shortcodeMedia.getVideoUrl());
                            builder.photoLinkPreview(uriPreview);
                        } else {
                            builder.hasVideo(false);
                            builder.photoLinkPreview(uriPreview);
                            builder.photoLinkOrigin(displayResources.get(displayResources.size() - 1).getSrc());
                        }

                        urlDataList.add(builder.build());

                    }

                    return urlDataList;
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
