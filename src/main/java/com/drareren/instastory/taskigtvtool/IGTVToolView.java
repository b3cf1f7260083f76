/*
 * Callbacks IGTVToolPresenter uses to report progress, play a resolved video, toggle the download
 * button and get a Context.
 */
package com.drareren.instastory.taskigtvtool;

import android.content.Context;

interface IGTVToolView {

    void showLoadError();

    void hideDownloadButton();

    void showProgress();

    void hideProgress();

    void showDownloadButton();

    Context getContext();

    void playVideo(String videoLink);

    void updateRemainTime(long remainTime);
}
