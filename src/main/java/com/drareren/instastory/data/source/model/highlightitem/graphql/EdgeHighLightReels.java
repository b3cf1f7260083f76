/*
 * Wraps the graphql "edges" array of highlight reels, which Moshi decodes into a list of Edges;
 * the list is null when the key is missing.
 */
package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeHighLightReels {

    @Json(name = "edges")
    private List<Edges> edgesList;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }
}
