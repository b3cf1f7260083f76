/*
 * Defines the callbacks the presenter uses to read the reels owner and drive the screen: progress,
 * media, empty state, and scroll state saved to and restored from a Bundle.
 */
package com.drareren.instastory.taskreels;

import android.os.Bundle;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

public interface ReelsView {

    ReelsMediaActivity getActivity();

    void showProgress();

    void hideProgress();

    void restoreScrollState(Bundle savedInstanceState);

    BaseUser getMediaOwner();

    String getUsername();

    void showMedia(List<UrlData> list);

    void showEmptyState();

    void saveScrollState(Bundle outState);

}
