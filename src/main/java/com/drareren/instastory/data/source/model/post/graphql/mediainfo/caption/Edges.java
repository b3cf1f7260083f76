package com.drareren.instastory.data.source.model.post.graphql.mediainfo.caption;

import com.drareren.instastory.data.source.model.post.Caption;
import com.squareup.moshi.Json;

/**
 * One caption edge. Its node is just {"text": ...}, so it reuses the REST Caption.
 */
public class Edges {

    @Json(name = "node")
    private Caption node;

    public Caption getNode() {
        return node;
    }
}
