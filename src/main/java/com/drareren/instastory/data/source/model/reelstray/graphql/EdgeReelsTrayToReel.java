package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Tray reels under "edges". Null when the key is missing.
 */
public class EdgeReelsTrayToReel {

    @Json(name = "edges")
    private List<Edges> edges;

    public List<Edges> getEdges() {
        return edges;
    }
}
