/*
 * Moshi binding for a reels response: the items array read into a list and the paging_info object
 * read into PagingInfo.
 */
package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings("unused")
public class ResultReelsMedia {

    @Json(name = "items")
    private List<Item> items = null;

    /**
     * Null when the response has no paging_info key.
     */
    @Json(name = "paging_info")
    private PagingInfo pageInfo;

    public List<Item> getItems() {
        return items;
    }

    public PagingInfo getPageInfo() {
        return pageInfo;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setPageInfo(PagingInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ResultReelsMedia() {
    }
}
