/*
 * Wraps the GraphQL user object for saved media, decoding its "edge_saved_media" key into the edge
 * that holds the saved posts and the paging block.
 */
package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

public class User {

    @Json(name = "edge_saved_media")
    private EdgeSavedMedia edgeSavedMedia;

    public EdgeSavedMedia getEdgeSavedMedia() {
        return edgeSavedMedia;
    }

    public void setEdgeSavedMedia(EdgeSavedMedia edgeSavedMedia) {
        this.edgeSavedMedia = edgeSavedMedia;
    }
}
