package com.drareren.instastory.data.source.model.post;

import com.squareup.moshi.Json;

/**
 * Caption of a post. Also the shape of a caption edge's node in the GraphQL trees.
 */
public class Caption {

    @Json(name = "text")
    private String text;

    public String getText() {
        return text;
    }
}
