/*
 * Same shape as Data: it holds the "user" object, which IGTVResult reaches through its "graphql"
 * field.
 */
package com.drareren.instastory.data.source.model.igtv;

import com.squareup.moshi.Json;

public class Graph {

    @Json(name = "user")
    private IGTVUser user;

    public IGTVUser getUser() {
        return user;
    }

    public void setUser(IGTVUser user) {
        this.user = user;
    }
}
