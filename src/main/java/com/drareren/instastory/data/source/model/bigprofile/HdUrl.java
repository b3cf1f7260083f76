package com.drareren.instastory.data.source.model.bigprofile;

import com.squareup.moshi.Json;

/**
 * The HD profile picture. Only its URL is read; width and height are skipped.
 */
public class HdUrl {

    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
