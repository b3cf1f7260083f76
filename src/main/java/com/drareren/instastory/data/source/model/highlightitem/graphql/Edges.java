package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

/**
 * One highlight edge; the highlight is under "node".
 */
public class Edges {

    @Json(name = "node")
    private Node node;

    public Node getNode() {
        return node;
    }
}
