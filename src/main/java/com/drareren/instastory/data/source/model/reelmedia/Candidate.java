package com.drareren.instastory.data.source.model.reelmedia;

import com.squareup.moshi.Json;

/**
 * One image size. Only its URL is read; width and height are skipped.
 */
public class Candidate {

    @Json(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }
}
