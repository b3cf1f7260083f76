/*
 * Data block of a graphql highlight-media response; Moshi decodes its reels_media array into a
 * list of ReelsMedia, which is null if the key is absent.
 */
package com.drareren.instastory.data.source.model.highlightmedia.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class Data {

    @Json(name = "reels_media")
    private List<ReelsMedia> reelsMedia;

    public List<ReelsMedia> getReelsMedia() {
        return reelsMedia;
    }

    public void setReelsMedia(List<ReelsMedia> reelsMedia) {
        this.reelsMedia = reelsMedia;
    }
}
