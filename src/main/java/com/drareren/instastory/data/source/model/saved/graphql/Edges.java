package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

/**
 * One saved-media edge; the post is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
