/*
 * Screen contract that IGTVPresenter calls: the view supplies the owner, name and activity, shows
 * progress, media or an empty state, and keeps its own Bundle state.
 */
package com.drareren.instastory.taskigtv;

import android.os.Bundle;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

public interface IGTVView {

    void showProgress();

    void hideProgress();

    void restoreState(Bundle savedInstanceState);

    BaseUser getMediaOwner();

    String getUserName();

    void showEmptyState();

    void saveState(Bundle outState);

    IGTVMediaActivity getActivity();

    void showMedia(List<UrlData> list);
}
