/*
 * Top-level JSON result for the video timeline. Moshi fills the "data" wrapper, the "graphql"
 * wrapper or both, and each leads to an IGTVUser; an absent key leaves its field null.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class IGTVResult {

    @Json(name = "data")
    private Data data;

    @Json(name = "graphql")
    private Graph graph;

    public Data getData() {
        return data;
    }

    public Graph getGraph() {
        return graph;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setGraph(Graph graph) {
        this.graph = graph;
    }
}
