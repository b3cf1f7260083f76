/*
 * Lists the child items of a multi-item post, read from the "edges" key into Edges wrappers from
 * this media package.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.media;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeSidecarToChildren {

    @Json(name = "edges")
    private List<Edges> edgesList;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }
}
