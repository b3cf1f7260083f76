/*
 * Screen callbacks that the presenter drives: a loading indicator, empty and error views, the
 * story list, the signed-in user and a login prompt.
 */
package com.drareren.instastory.taskreelstray;

import com.drareren.instastory.data.source.model.reelstray.User;

import java.util.List;

public interface ReelsTrayView {

    void showStories(List<User> stories);

    void showEmptyView();

    void hideErrorView();

    void showLoading();

    void hideLoading();

    void showErrorView();

    void hideEmptyView();

    void showCurrentUser(User user);

    void showLoginRequired();
}
