/*
 * Moshi binding for the GraphQL data object, reading its reels_media array into a list that stays
 * null when the key is missing.
 */
package com.drareren.instastory.data.source.model.reelmedia.graphql;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings("unused")
public class Data {

    @Json(name = "reels_media")
    private List<ReelsMedia> reelsMedia = null;


    public List<ReelsMedia> getReelsMedia() {
        return reelsMedia;
    }

    public void setReelsMedia(List<ReelsMedia> reelsMedia) {
        this.reelsMedia = reelsMedia;
    }

    public Data() {
    }

}
