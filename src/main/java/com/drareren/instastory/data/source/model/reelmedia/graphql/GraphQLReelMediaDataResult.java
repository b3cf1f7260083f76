package com.drareren.instastory.data.source.model.reelmedia.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the story GraphQL query. Null data when the "data" key is missing.
 */
public class GraphQLReelMediaDataResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
