package com.drareren.instastory.data.source.model.mediainfo.graphql;

import com.squareup.moshi.Json;

/**
 * Response root of the shortcode GraphQL query. Null data when the "data" key is missing.
 */
public class GraphQLMediaInfoDataResult {

    @Json(name = "data")
    private Data data;

    public Data getData() {
        return data;
    }
}
