package com.drareren.instastory.data.source.model.searchuser.graphql;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Web search result. The list is null when "users" is missing.
 */
public class GraphQLUsersResult {

    @Json(name = "users")
    private List<Users> usersList;

    public List<Users> getUsersList() {
        return usersList;
    }
}
