package com.drareren.instastory.data.source.model.highlightitem.graphql;

import com.squareup.moshi.Json;

/**
 * The "data" object of the highlights GraphQL query.
 */
public class Data {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
