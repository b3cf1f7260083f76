package com.drareren.instastory.data.source.model.searchuser;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * Users found by the API search. Null when "users" is missing.
 */
public class ResultSearchUser {

    @Json(name = "users")
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
