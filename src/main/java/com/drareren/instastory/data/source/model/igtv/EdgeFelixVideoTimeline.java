/*
 * One page of a video timeline as mapped by Moshi: "edges" fills a list of Edges entries, and
 * "page_info" fills a PageInfo that carries the end cursor and whether a next page exists.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

import java.util.List;

public class EdgeFelixVideoTimeline {

    @Json(name = "edges")
    private List<Edges> edges;

    @Json(name = "page_info")
    private PageInfo pageInfo;


    public List<Edges> getEdges() {
        return edges;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setEdges(List<Edges> edges) {
        this.edges = edges;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
