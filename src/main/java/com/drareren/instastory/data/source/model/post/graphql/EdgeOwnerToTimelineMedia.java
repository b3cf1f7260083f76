/*
 * One page of timeline media in the GraphQL form. Moshi maps "edges" into edgesList and
 * "page_info" into a PageInfo, and leaves either null when its key is absent.
 */
package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeOwnerToTimelineMedia {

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
