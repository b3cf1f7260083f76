package com.drareren.instastory.data.source.model.reelmedia;

import com.squareup.moshi.Json;

/**
 * One video rendition. Only its URL is read; callers take the first entry of the list.
 */
public class VideoVersion {

    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
