package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

/**
 * One display size. Callers use the first entry as preview and the last as original.
 */
public class DisplayResources {

    @Json(name = "src")
    private String src;

    public String getSrc() {
        return src;
    }
}
