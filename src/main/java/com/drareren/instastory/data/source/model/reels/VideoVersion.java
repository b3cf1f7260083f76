package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

/**
 * One video rendition of a reel. Only its URL is read.
 */
public class VideoVersion {

    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
