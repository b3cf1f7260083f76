package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

/**
 * Response root of the shortcode GraphQL query on the saved screen. Null data when the "data"
 * key is missing.
 */
public class MediaInfoDataResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
