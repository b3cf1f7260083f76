/*
 * Top-level wrapper whose only field Moshi fills from the "graphql" key; it stays null when that
 * key is missing.
 */
package com.drareren.instastory.data.source.model.post.graphql;

import com.squareup.moshi.Json;

public class GraphQLPostResult {

    @Json(name = "graphql")
    private GraphQL graphQL;

    public GraphQL getGraphQL() {
        return graphQL;
    }

    public void setGraphQL(GraphQL graphQL) {
        this.graphQL = graphQL;
    }
}
