package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

/**
 * Paging state of one page. Missing keys leave hasNextPage false and endCursor null.
 */
public class PageInfo {

    @Json(name = "end_cursor")
    private String endCursor;

    @Json(name = "has_next_page")
    private boolean hasNextPage;

    public String getEndCursor() {
        return endCursor;
    }

    public boolean getHasNextPage() {
        return hasNextPage;
    }
}
