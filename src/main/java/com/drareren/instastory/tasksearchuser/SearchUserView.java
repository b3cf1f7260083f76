/*
 * Callbacks the presenter uses to show and hide loading, a result list, or an empty-results
 * message.
 */
package com.drareren.instastory.tasksearchuser;

import com.drareren.instastory.data.source.model.searchuser.User;

import java.util.List;

public interface SearchUserView {
    void showNoResults();

    void showLoading();

    void showUsers(List<User> users);

    void hideLoading();
}
