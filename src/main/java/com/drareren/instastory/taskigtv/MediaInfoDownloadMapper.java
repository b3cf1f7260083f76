/*
 * Used by downloadMedia. Writes the first video version URL of the first item of a media-info
 * result into the UrlData given at construction, and returns that same object.
 */
package com.drareren.instastory.taskigtv;

import com.drareren.instastory.data.source.model.mediainfo.MediaInfoResult;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import rx.functions.Func1;

public final class MediaInfoDownloadMapper implements Func1 {

    public final UrlData urlData;

    public MediaInfoDownloadMapper(UrlData urlData) {
        this.urlData = urlData;
    }

    @Override
    public final Object call(Object obj) {
        MediaInfoResult mediaInfoResult = (MediaInfoResult) obj;

        // An empty item or version list throws here, and Rx delivers that to the subscriber's
        // onError.
        urlData.setVideoLink(mediaInfoResult.getItemList().get(0).getVideoVersions().get(0).getUrl());
        return urlData;
    }
}
