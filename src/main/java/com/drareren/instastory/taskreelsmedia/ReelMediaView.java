package com.drareren.instastory.taskreelsmedia;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.drareren.instastory.data.source.model.BaseUser;
import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

/**
 * Lists what the presenter needs from its screen. It shows media, highlights, the empty state and
 * loading. It supplies the activity and the media owner, updates the bookmark menu item, and saves
 * and restores the screen's own state in a Bundle.
 */
public interface ReelMediaView {

    void showMedia(List<UrlData> items);

    void showEmptyState();

    void showLoading();

    void hideLoading();

    /**
     * The presenter scopes ReelMediaViewModel to this activity, so the media lists live as long as
     * the activity.
     */
    ReelMediaActivity getActivity();

    BaseUser getMediaOwner();

    void setMenuItemChecked(MenuItem item, boolean check);

    void invalidateMenu();

    void showHighlights(List<HighlightTitleItem> items);

    void saveState(@NonNull Bundle outState);

    void restoreState(@NonNull Bundle savedInstanceState);
}
