package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the saved-media paging GraphQL query. "data" has the same shape as "graphql"
 * ({"user": ...}), so it reuses GraphQL.
 */
public class GraphQLMediaSavedDataResult {

    @Json(name = "data")
    private GraphQL data;

    public GraphQL getData() {
        return data;
    }
}
