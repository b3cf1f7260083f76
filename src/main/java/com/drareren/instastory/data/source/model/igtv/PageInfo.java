/*
 * Paging block of a timeline page: "end_cursor" marks where the returned page stops, and
 * "has_next_page" tells whether more entries exist. A missing flag reads as false and a missing
 * cursor as null.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class PageInfo {

    @Json(name = "end_cursor")
    private String endCursor;

    @Json(name = "has_next_page")
    private boolean hasNextPage;

    public String getEndCursor() {
        return endCursor;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setEndCursor(String endCursor) {
        this.endCursor = endCursor;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
