package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

/**
 * One timeline edge; the post is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
