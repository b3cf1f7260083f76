/*
 * Used by openMedia, with the same mapping as MediaInfoDownloadMapper. It takes the first item's
 * first video version URL, stores it as the video link of the UrlData given at construction and
 * returns that object.
 */
package com.drareren.instastory.taskigtv;

import com.drareren.instastory.data.source.model.mediainfo.MediaInfoResult;
import com.drareren.instastory.data.source.model.reelmedia.UrlData;

import rx.functions.Func1;

public final class MediaInfoOpenMapper implements Func1 {

    public final UrlData urlData;

    public MediaInfoOpenMapper(UrlData urlData) {
        this.urlData = urlData;
    }

    @Override
    public final Object call(Object obj) {
        MediaInfoResult mediaInfoResult = (MediaInfoResult) obj;

        // An empty list or null field throws here, which sends openMedia to its shortcode
        // fallback.
        urlData.setVideoLink(mediaInfoResult.getItemList().get(0).getVideoVersions().get(0).getUrl());
        return urlData;
    }
}
