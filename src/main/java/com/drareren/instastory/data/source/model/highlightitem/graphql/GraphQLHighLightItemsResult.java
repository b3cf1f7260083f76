package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the highlights GraphQL query. Null data when the "data" key is missing.
 */
public class GraphQLHighLightItemsResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
