/*
 * User from the graphql highlights response; only its edge_highlight_reels object is mapped, which
 * holds the list of highlight edges.
 */
package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

public class User {

    @Json(name = "edge_highlight_reels")
    private EdgeHighLightReels edgeHighLightReels;

    public EdgeHighLightReels getEdgeHighLightReels() {
        return edgeHighLightReels;
    }

    public void setEdgeHighLightReels(EdgeHighLightReels edgeHighLightReels) {
        this.edgeHighLightReels = edgeHighLightReels;
    }
}
