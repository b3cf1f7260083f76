/*
 * Defines what the presenter needs from the post screen: showing posts and the empty and loading
 * states, giving the owner and username, and handling Bundle state.
 */
package com.drareren.instastory.taskposts;

import android.os.Bundle;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.post.PostData;

import java.util.List;

public interface PostMediaView {

    void showPosts(List<PostData> postDataList);

    void showNoMedia();

    BaseUser getMediaOwner();

    String getUsername();

    void showLoading();

    void hideLoading();

    PostMediaActivity getActivity();

    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);
}
