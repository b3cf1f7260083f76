/*
 * Downloads the media shown in a detail screen and holds the RxJava subscriptions made for it. The
 * constructor builds a StoryDownloader from the application instance and the view's user and
 * highlights names, so the view must return those when the presenter is made. downloadMedia sends
 * the video link when the item has video, otherwise the original photo link, and stop() drops
 * every added subscription.
 */
package com.drareren.instastory.taskmediadetail;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.MyApplication;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Subscription;

public class MediaDetailPresenter implements BasePresenter {

    private rx.subscriptions.CompositeSubscription subscriptions;
    private StoryDownloader downloader;

    public MediaDetailPresenter(MediaView view) {
        subscriptions = new rx.subscriptions.CompositeSubscription();
        downloader = new StoryDownloader(MyApplication.getInstance(), view.getUserName(), view.getHighlightsName());
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void downloadMedia(UrlData urlData) {
        if (urlData.isHasVideo()) {
            //Get link video
            downloader.downloadFile(urlData.getVideoLink());
        } else {
            //Get link image
            downloader.downloadFile(urlData.getPhotoLinkOrigin());
        }
    }

    @Override
    public void start() {
        // Nothing is loaded up front: work starts from the view's calls.
    }

    @Override
    public void stop() {
        // clear() unsubscribes and removes the added subscriptions but leaves the composite
        // usable, so addSubscription still works after stop().
        subscriptions.clear();
    }
}
