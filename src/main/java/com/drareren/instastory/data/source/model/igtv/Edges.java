package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

/**
 * One IGTV edge; the video is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
