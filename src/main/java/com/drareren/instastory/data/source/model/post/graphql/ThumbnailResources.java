package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

/**
 * One thumbnail size of a timeline node. Callers read the first entry.
 */
public class ThumbnailResources {

    @Json(name = "src")
    private String src;

    public String getSrc() {
        return src;
    }
}
