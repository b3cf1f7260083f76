/*
 * Links a user wrapper to its video timeline. Moshi fills the one field from
 * "edge_felix_video_timeline", so the path from IGTVResult runs through data or graphql, then
 * user, then this timeline.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class IGTVUser {

    @Json(name = "edge_felix_video_timeline")
    private EdgeFelixVideoTimeline edgeFelixVideoTimeline;

    public EdgeFelixVideoTimeline getEdgeFelixVideoTimeline() {
        return edgeFelixVideoTimeline;
    }

    public void setEdgeFelixVideoTimeline(EdgeFelixVideoTimeline edgeFelixVideoTimeline) {
        this.edgeFelixVideoTimeline = edgeFelixVideoTimeline;
    }
}
