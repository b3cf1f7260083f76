package com.drareren.instastory.tasksaved;

import android.os.Bundle;

import com.drareren.instastory.data.source.model.post.PostData;

import java.util.List;

/**
 * What TaskSavedPresenter needs from the saved-posts screen.
 */
public interface SavedMediaView {

    String getUserPk();

    String getUsername();

    /**
     * Scopes the ViewModel, so it must be available when the presenter is built.
     */
    SavedMediaActivity getActivity();

    void hideProgress();

    void onLoadFinished();

    void showEmptyView();

    void showPosts(List<PostData> posts);

    void restoreInstanceState(Bundle savedInstanceState);

    void saveInstanceState(Bundle outState);
}
