/*
 * Moshi binding for the paging block of a reels response, holding the more_available flag and the
 * max_id string.
 */
package com.drareren.instastory.data.source.model.reels;

import com.squareup.moshi.Json;

@SuppressWarnings("unused")
public class PagingInfo {

    /**
     * Boxed, so an absent key gives null rather than false.
     */
    @Json(name = "more_available")
    private Boolean moreAvailable;

    @Json(name = "max_id")
    private String maxId;

    public String getMaxId() {
        return maxId;
    }

    public Boolean getMoreAvailable() {
        return moreAvailable;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public void setMoreAvailable(Boolean moreAvailable) {
        this.moreAvailable = moreAvailable;
    }

    public PagingInfo() {
    }
}
