package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

/**
 * One tray edge; the reel is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
