package com.drareren.instastory.data.source.model.reelstray.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the tray GraphQL query. Null data when the "data" key is missing.
 */
public class GraphQLDataResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
