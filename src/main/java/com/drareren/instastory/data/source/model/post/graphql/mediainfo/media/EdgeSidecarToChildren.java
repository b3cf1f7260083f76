/*
 * Moshi binding that reads the "edges" array of this JSON object into edgesList; the list stays
 * null when the key is absent.
 */
package com.drareren.instastory.data.source.model.post.graphql.mediainfo.media;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings("unused")
public class EdgeSidecarToChildren {

    @Json(name = "edges")
    private List<Edges> edgesList = null;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }

    public EdgeSidecarToChildren() {
    }
}
