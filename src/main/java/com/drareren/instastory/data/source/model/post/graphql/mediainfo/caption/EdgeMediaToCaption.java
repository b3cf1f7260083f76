/*
 * Moshi binding for a JSON object whose "edges" array is read into a list of Edges through the
 * field annotation, with a getter and a setter for it.
 */
package com.drareren.instastory.data.source.model.post.graphql.mediainfo.caption;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class EdgeMediaToCaption {

    @Json(name = "edges")
    private List<Edges> edgesList = null;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }

    public EdgeMediaToCaption() {
    }
}
