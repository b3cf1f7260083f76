/*
 * Callbacks the bookmark presenter uses to drive the screen's spinner and list.
 */
package com.drareren.instastory.taskbookmark;

import com.drareren.instastory.data.source.model.reelstray.User;

import java.util.List;

public interface BookmarkView {
    void showLoading();

    void hideLoading();

    void showBookmarks(List<User> users);
}
