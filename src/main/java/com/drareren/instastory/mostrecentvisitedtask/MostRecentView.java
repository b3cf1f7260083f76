/*
 * Callbacks the presenter uses to update the screen: show a loaded list, remove one row by index,
 * clear all rows, and show or hide the progress indicator.
 */
package com.drareren.instastory.mostrecentvisitedtask;

import com.drareren.instastory.data.source.model.mostrecent.MostRecent;

import java.util.List;

public interface MostRecentView {
    void showItems(List<MostRecent> list);

    void removeItem(int index);

    void clearItems();

    void showProgress();

    void hideProgress();
}
