/*
 * Operations MediaFragment implements for showing loading and play-icon state, setting the button
 * row's visibility, showing the remaining playback time in milliseconds and returning the names
 * shown for the item.
 */
package com.drareren.instastory.taskmediadetail;

public interface MediaView {

    void showLoading();

    void hideLoading();

    void showPlayIcon();

    String getUserName();

    void setMediaButtonsVisibility(int visibility);

    String getHighlightsName();

    void hidePlayIcon();

    void updateRemainTime(long remainTime);

}
