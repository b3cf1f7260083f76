package com.drareren.instastory.data.source.model.highlightmedia.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the highlight media GraphQL query. Null data when the "data" key is missing.
 */
public class GraphQLHighLightMediaDataResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
