/*
 * Holds the tray level of a reels-tray GraphQL response, which Moshi fills by reading the
 * "edge_reels_tray_to_reel" key into one nested object.
 */
package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

public class FeedReelsTray {

    @Json(name = "edge_reels_tray_to_reel")
    private EdgeReelsTrayToReel edgeReelsTrayToReel;

    public EdgeReelsTrayToReel getEdgeReelsTrayToReel() {
        return edgeReelsTrayToReel;
    }

    public void setEdgeReelsTrayToReel(EdgeReelsTrayToReel edgeReelsTrayToReel) {
        this.edgeReelsTrayToReel = edgeReelsTrayToReel;
    }
}
