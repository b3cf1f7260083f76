/*
 * Contract for the reels tray presenter: it loads stories, adds or removes bookmarks and reports
 * success, restores the saved cookie and session, and collects subscriptions.
 */
package com.drareren.instastory.taskreelstray;

import com.drareren.instastory.BasePresenter;
import com.drareren.instastory.data.source.model.reelstray.User;

import rx.Subscription;

public interface ReelsTrayPresenter extends BasePresenter {
    boolean removeBookmark(User user);

    boolean addBookmark(User user);

    void saveUser(User user);

    void loadStories();

    void setUserId(String userId);

    String getUserId();

    void addSubscription(Subscription subscription);

    void loadCookie();

    void saveSession();
}
