/*
 * Holds the caption edge of a media item: the list read from "edges", with each element being an
 * Edges wrapper from this caption package.
 */
package com.drareren.instastory.data.source.model.saved.graphql.mediainfo.caption;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeMediaToCaption {

    @Json(name = "edges")
    private List<Edges> edgesList;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }
}
