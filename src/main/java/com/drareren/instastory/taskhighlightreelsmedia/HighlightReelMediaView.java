/*
 * Defines the calls a screen showing highlight media must answer: showing and hiding progress and
 * the empty state, saving and restoring scroll position in a Bundle, receiving the media list, and
 * returning the user name, highlight item and concrete host activity.
 */
package com.drareren.instastory.taskhighlightreelsmedia;

import android.os.Bundle;

import com.drareren.instastory.data.source.model.highlightitem.HighlightTitleItem;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import java.util.List;

public interface HighlightReelMediaView {

    void showProgress();

    void hideProgress();

    void restoreScrollPosition(Bundle savedInstanceState);

    String getUserName();

    void showEmptyState();

    void saveScrollPosition(Bundle outState);

    HighlightReelMediaActivity getHostActivity();

    void showMedia(List<UrlData> urlDataList);

    HighlightTitleItem getHighlightItem();
}
