package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the posts paging GraphQL query. "data" has the same shape as "graphql"
 * ({"user": ...}), so it reuses GraphQL.
 */
public class GraphQLPostDataResult {

    @Json(name = "data")
    private GraphQL data;

    public GraphQL getData() {
        return data;
    }
}
