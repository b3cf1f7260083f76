package com.drareren.instastory.data.source.model.highlightmedia.graphql;

import com.squareup.moshi.Json;

/**
 * One video size of a GraphQL highlight item. Callers use the last entry.
 */
public class VideoResources {

    @Json(name = "src")
    private String src;

    public String getSrc() {
        return src;
    }
}
