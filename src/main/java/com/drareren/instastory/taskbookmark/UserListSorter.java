/*
 * Sorts a loaded bookmark list in place by the saved bookmark sort preference and passes the same
 * list on. The bookmark load applies it as a map step.
 */
package com.drareren.instastory.taskbookmark;

import com.drareren.instastory.data.source.model.reelstray.User;
import com.drareren.instastory.utils.AppPreferences;
import com.drareren.instastory.utils.AppUtils2;

import rx.functions.Func1;

import java.util.Collections;
import java.util.List;

public final class UserListSorter implements Func1<List<User>, List<User>> {

    public static final UserListSorter instance = new UserListSorter();

    private UserListSorter() {
    }

    @Override
    public final List<User> call(List<User> userList) {
        // A preference of 0 leaves the list in the order the query returned.
        int sortBy = AppPreferences.getInstance().getSortBookmarkBy();
        // An empty bookmark table yields a null list
        if (sortBy != 0 && userList != null) Collections.sort(userList, AppUtils2.usernameComparator(sortBy));

        return userList;
    }
}
