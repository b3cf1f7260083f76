package com.drareren.instastory.data.source.model.reelmedia.graphql;

import com.squareup.moshi.Json;

/**
 * One video size of a GraphQL story item. Callers use the last entry.
 */
public class VideoResources {

    @Json(name = "src")
    private String src;

    public String getSrc() {
        return src;
    }
}
