/*
 * Turns a pasted /tv/ or /reel/ link into a playable video URL for IGTVToolView. loadVideoByUrl
 * decodes the link's shortcode into a number and asks for media info by that id. If that fails for
 * any reason, it falls back to loadVideoByShortcode, which asks the GraphQL endpoint by shortcode.
 * Each request runs on the io scheduler, reports back on the main thread and is held in one
 * CompositeSubscription that stop clears. Downloading just hands the stored URL to
 * StoryDownloader.
 */
package com.drareren.instastory.taskigtvtool;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.repository.AppRepository;
import com.drareren.instastory.utils.StoryDownloader;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IGTVToolPresenter implements BasePresenter {

    private IGTVToolView view;
    private CompositeSubscription subscriptions;
    private AppRepository repository;
    private StoryDownloader downloader;

    public IGTVToolPresenter(IGTVToolView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        repository = new AppRepository();

        // Saved files go under the fixed name "IGTV". The context comes from the view, whose
        // implementation returns the application context.
        downloader = new StoryDownloader(view.getContext(), "IGTV", null);
    }

    // Decodes the shortcode in the url (base64 url alphabet) into the numeric media id
    private String shortcodeToMediaId(String url) {
        // Receives the full URL. The code is the text between "/tv/" or "/reel/" and the next '/',
        // '?' or '#', or the end of the URL.
        int startIndex;
        // The code starts just past "/tv/" (4 characters) or just past "/reel/" (6 characters).
        // The activity passes only links it has checked to start with one of these.
        if (url.contains("/tv/")) {
            startIndex = url.indexOf("/tv/") + 4;
        } else {
            startIndex = url.indexOf("/reel/") + 6;
        }

        String alp = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        String shortcode = url.substring(startIndex).split("[/?#]")[0];

        long id = 0;
        for (int i = 0; i < shortcode.length(); i++) {
            // Each character is one base-64 digit, its position in alp, added most significant
            // first; for "BA", B is 1 and A is 0, so the result is 1 * 64 + 0 = 64.
            id = id * 64 + alp.indexOf(shortcode.charAt(i));
        }
        return id + "";
    }

    private String extractShortcode(String url) {
        int startIndex;
        // Same extraction as shortcodeToMediaId, but it returns the code text itself.
        if (url.contains("/tv/")) {
            startIndex = url.indexOf("/tv/") + 4;
        } else {
            startIndex = url.indexOf("/reel/") + 6;
        }
        return url.substring(startIndex).split("[/?#]")[0];
    }

    @Override
    public void start() {
        // Nothing is loaded until a link is pasted.
    }

    @Override
    public void stop() {
        // Unsubscribes every request. The activity calls this from onDestroy so that no result
        // reaches destroyed views.
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void downloadVideo(String videoUrl) {
        downloader.downloadFile(videoUrl);
    }

    public void loadVideoByUrl(final String url) {
        // The download button stays hidden while this link loads and reappears only when a new
        // video resolves.
        view.showProgress();
        view.hideDownloadButton();

        String mediaId = shortcodeToMediaId(url);
        addSubscription(
                repository.getMediaInfo(mediaId)
                        .map(result -> result.getItemList().get(0).getVideoVersions().get(0).getUrl())
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onError(Throwable e) {
                                // Progress is still showing because onCompleted never runs after
                                // an error. The fallback shows it again and hides it when it
                                // finishes.
                                loadVideoByShortcode(url);
                            }

                            @Override
                            public void onCompleted() {
                                view.hideProgress();
                            }

                            @Override
                            public void onNext(String videoUrl) {
                                // playVideo stores the URL in the activity, so the download button
                                // shown next has something to save.
                                view.playVideo(videoUrl);
                                view.showDownloadButton();
                            }
                        }));

    }

    /**
     * Second attempt for the same link, asking by shortcode instead of numeric id.
     */
    public void loadVideoByShortcode(String url) {
        view.showProgress();
        view.hideDownloadButton();

        String shortcode = extractShortcode(url);
        addSubscription(
                repository.getGraphQLMediaInfo(shortcode)
                        .map(result -> result.getData().getShortcodeMedia().getUrl())
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {

                            @Override
                            public void onError(Throwable e) {
                                // Last attempt: on failure, progress is hidden and the download
                                // button stays hidden.
                                view.hideProgress();
                                view.showLoadError();
                                view.hideDownloadButton();
                            }

                            @Override
                            public void onCompleted() {
                                view.hideProgress();
                            }

                            @Override
                            public void onNext(String videoUrl) {
                                view.playVideo(videoUrl);
                                view.showDownloadButton();
                            }
                        })
        );
    }
}
