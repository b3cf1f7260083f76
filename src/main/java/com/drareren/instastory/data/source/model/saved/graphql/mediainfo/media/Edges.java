package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

/**
 * One sidecar child edge; the child is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
