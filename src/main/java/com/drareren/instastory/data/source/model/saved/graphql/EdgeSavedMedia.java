/*
 * Models the saved-media edge of the GraphQL user object: a list of Edges wrappers plus a PageInfo
 * block read from "page_info".
 */
package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeSavedMedia {

    /**
     * The field name differs from the JSON key "edges"; only the annotation ties them together.
     */
    @Json(name = "edges")
    private List<Edges> edgesList;

    @Json(name = "page_info")
    private PageInfo pageInfo;

    public List<Edges> getEdgesList() {
        return edgesList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setEdgesList(List<Edges> edgesList) {
        this.edgesList = edgesList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
