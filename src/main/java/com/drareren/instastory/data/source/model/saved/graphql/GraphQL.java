package com.drareren.instastory.data.source.model.saved.graphql;

import com.squareup.moshi.Json;

/**
 * The object under "graphql" (saved page) and, in GraphQLMediaSavedDataResult, under "data":
 * both hold the user.
 */
public class GraphQL {

    @Json(name = "user")
    private User user;

    public User getUser() {
        return user;
    }
}
